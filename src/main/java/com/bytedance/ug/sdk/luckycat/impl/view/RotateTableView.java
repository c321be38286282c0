/*
 * Draws a wheel of equal pie slices, with one icon and one curved label per entry, and animates it
 * to land on a slot. setData derives the slice angle from the item count and invalidates the view.
 * onDraw then paints slices, icons and labels, all offset by the shared rotation field, using one
 * of two layouts depending on whether the count is divisible by four. spinToIndex runs a
 * ValueAnimator that rewrites rotation on each frame and, when it ends, passes the slot it
 * computes to RotateListener.onRotateStop. While touchEnabled is true, drags and flings change
 * rotation directly or through an OverScroller polled in computeScroll.
 */
package com.bytedance.ug.sdk.luckycat.impl.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.OverScroller;

import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.bytedance.ug.sdk.luckycat.utils.UIUtils;
import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;
import java.util.List;

public class RotateTableView extends View {

    /**
     * Mirrors items.size() after setData. onDraw skips all drawing while it is zero.
     */
    private int itemCount = 0;
    /**
     * Even-indexed slices use redPaint and odd ones greenPaint. initShaders replaces both solid
     * colors with radial gradients once the radius is positive.
     */
    private final Paint redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Wheel offset in degrees, added to every slice, icon and label angle. setRotate, animation
     * updates and getCurrentIndex each fold it into 0..359.
     */
    private int rotation = 0;
    private int radius = 0;
    /**
     * Degrees per slice, computed as 360/itemCount with integer division, so 7 items give 51 with
     * a half of 25. It stays zero until setData receives a non-empty list.
     */
    private int sweepAngle;
    private int halfSweepAngle;
    private final List<RotateItem> items = new ArrayList<>();
    /**
     * Gate for gesture handling. While false, onTouchEvent falls through to the default View
     * behaviour.
     */
    private boolean touchEnabled = false;
    private RotateListener listener;

    private GestureDetectorCompat gestureDetector;
    private ValueAnimator rotateAnimator;

    public RotateTableView(Context context) {
        this(context, null);
    }

    public RotateTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetectorCompat(context, new GestureHandler());
        scroller = new OverScroller(context);
        redPaint.setColor(Color.RED);
        greenPaint.setColor(Color.GREEN);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(UIUtils.sp2px(16));
        // Being clickable makes super.onTouchEvent consume ACTION_DOWN, so the later move and up
        // events keep arriving at onTouchEvent.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored: the view is a fixed square of 248dp (296 minus 48)
        // converted to pixels.
        int defaultWidthHeight = Float.valueOf(UIUtils.dip2Px(getContext(), (296 - 48))).intValue();
        setMeasuredDimension(defaultWidthHeight, defaultWidthHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        initShaders();
    }

    private void initShaders() {
        // Guards against a zero-size layout, since RadialGradient rejects a non-positive radius.
        if (radius <= 0) {
            return;
        }
        int[] colors;
        float[] pos;
        Shader shader;

        colors = new int[]{Color.parseColor("#FFB470"), Color.parseColor("#FFFAE8"), Color.parseColor("#FFE9BA"), Color.parseColor("#FFE7B6")};
        pos = new float[]{0f, 0.1f, 0.6f, 1f};
        // Both gradients are centred on the view and span the radius. MIRROR tiling reflects them
        // beyond that radius.
        shader = new RadialGradient(getWidth() / 2f, getHeight() / 2f, radius, colors, pos, Shader.TileMode.MIRROR);
        redPaint.setShader(shader);

        colors = new int[]{Color.parseColor("#FF5512"), Color.parseColor("#D44011"), Color.parseColor("#FF7049"), Color.parseColor("#FF9393")};
        pos = new float[]{0f, 0.2f, 0.5f, 1f};
        shader = new RadialGradient(getWidth() / 2f, getHeight() / 2f, radius, colors, pos, Shader.TileMode.MIRROR);
        greenPaint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Returning here before setData supplies items also keeps the slice angle non-zero for the
        // drawing code below.
        if (itemCount <= 0 || items.isEmpty()) {
            Logger.d("RotateTableView", "draw return null");
            return;
        }

        int paddingHor = this.getPaddingLeft() + this.getPaddingRight();
        int paddingVer = this.getPaddingTop() + this.getPaddingBottom();
        int width = this.getWidth() - paddingHor;
        int height = this.getHeight() - paddingVer;

        // Recomputed on every frame from the padded size, replacing the value set in
        // onSizeChanged.
        radius = Math.min(width, height) / 2;

        RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(), width, height);

        // Counts divisible by four start slice 0 at rotation. Any other count, such as 6 or 7,
        // starts it half a slice earlier. In both layouts, item i's icon and label land in slice
        // i+1.
        if (itemCount % 4 == 0) {
            drawMultipleOfFour(canvas, width, height, rectF);
        } else {
            drawOddNumbers(canvas, width, height, rectF);
        }

    }

    private void drawMultipleOfFour(Canvas canvas, int width, int height, RectF r) {
        // 第一步，画三角形
        int startAngle = rotation;
        // Slice i covers rotation + i*sweep to rotation + (i+1)*sweep.
        for (int i = 0; i < itemCount; i++) {
            if (i % 2 == 0) {
                canvas.drawArc(r, startAngle, sweepAngle, true, redPaint);
            } else {
                canvas.drawArc(r, startAngle, sweepAngle, true, greenPaint);
            }
            startAngle += sweepAngle;
        }

        // 第二步，画Bitmap
        int cx = width / 2;
        int cy = height / 2;
        startAngle = rotation;
        // drawItemBitmap adds one more sweepAngle, so item i's icon sits at rotation + half +
        // (i+1)*sweep, the middle of slice i+1. For example, with 8 items and rotation 45, item 0
        // lands at 45 + 22 + 45 = 112.
        startAngle += halfSweepAngle;

        for (int i = 0; i < itemCount; i++) {
            drawItemBitmap(cx, cy, radius, startAngle, i, canvas);
            startAngle += sweepAngle;
        }

        // 第三步 画Text
        startAngle = rotation;
        float textStartAngle = startAngle;

        for (int i = 0; i < itemCount; i++) {
            // Incremented before drawing, so item i's label arc starts at rotation + (i+1)*sweep
            // and spans slice i+1, matching its icon.
            textStartAngle += sweepAngle;
            if (i % 2 == 0) {
                textPaint.setColor(Color.parseColor("#FFFADE"));
            } else {
                textPaint.setColor(Color.parseColor("#B54A02"));
            }
            drawTextOnArc(textStartAngle, items.get(i).label, radius * 2, textPaint, canvas, r);
        }
    }

    private void drawOddNumbers(Canvas canvas, int width, int height, RectF r) {
        // 画三角形
        int startAngle = rotation - halfSweepAngle;
        for (int i = 0; i < itemCount; i++) {
            if (i % 2 == 0) {
                canvas.drawArc(r, startAngle, sweepAngle, true, redPaint);
            } else {
                canvas.drawArc(r, startAngle, sweepAngle, true, greenPaint);
            }
            startAngle += sweepAngle;
        }
        // 画bitmap
        int cx = width / 2;
        int cy = height / 2;
        // No half offset is needed: drawItemBitmap adds one sweep, placing item i at rotation +
        // (i+1)*sweep, the centre of slice i+1.
        startAngle = rotation;

        for (int i = 0; i < itemCount; i++) {
            drawItemBitmap(cx, cy, radius, startAngle, i, canvas);
            startAngle += sweepAngle;
        }

        // 画文字
        startAngle = rotation;
        // Starting half a slice back and adding a sweep before each label makes item i's arc begin
        // exactly where slice i+1 begins.
        startAngle -= halfSweepAngle;

        for (int i = 0; i < itemCount; i++) {
            startAngle += sweepAngle;
            if (i % 2 == 0) {
                textPaint.setColor(Color.parseColor("#FFFADE"));
            } else {
                textPaint.setColor(Color.parseColor("#B54A02"));
            }
            drawTextOnArc(startAngle, items.get(i).label, radius * 2, textPaint, canvas, r);
        }
    }

    /**
     * Lays text along an arc of one slice, starting at startAngle on the wheel's oval.
     */
    private void drawTextOnArc(float startAngle, String text, int textRadius, Paint paint,
                               Canvas canvas, RectF area) {
        Path path = new Path();
        path.addArc(area, startAngle, sweepAngle);
        float textWidth = paint.measureText(text);
        // Half the slice's arc length on a circle of diameter textRadius, minus half the text
        // width, which centres the label in the slice. For example, diameter 600, 8 items and text
        // 60 px wide give 600π/8/2 ≈ 117.8, minus 30 ≈ 87.8.
        float hOffset = (float) (textRadius * Math.PI / itemCount / 2 - textWidth / 2);
        // Shifts the baseline off the path by a twelfth of the diameter, which is 50 px for a
        // diameter of 600.
        float vOffset = textRadius / 2f / 6;
        canvas.drawTextOnPath(text, path, hOffset, vOffset, paint);
    }

    private void drawItemBitmap(int cx, int cy, int radius, float startAngle, int index, Canvas canvas) {
        int bitmapSize = Float.valueOf(UIUtils.dip2Px(getContext(), 28)).intValue();
        // The caller's angle plus one sweep, converted to radians for cos and sin.
        float angle = (float) Math.toRadians(sweepAngle + startAngle);
        // Distance of the icon centre from the wheel centre. Because radius / 12 is integer
        // division, radius 300 gives 171 + 25 = 196 px.
        double imgPathRadius = radius * 0.57 + radius / 12;
        float x = (float) (cx + imgPathRadius * Math.cos(angle));
        float y = (float) (cy + imgPathRadius * Math.sin(angle));
        // The box half-size is two thirds of the 28dp size, so each icon is drawn at 4/3 of that
        // size.
        float xOffset = 2 * bitmapSize / 3.0f;
        float yOffset = xOffset;
        // 图片放置区域
        RectF dstIcon = new RectF(x - xOffset, y - yOffset, x + xOffset, y + yOffset);
        // 查找bitmap
        Bitmap bm = getItemBitmap(index);
        int sweepAngle = this.sweepAngle;
        // save and restore confine the following rotation to this one icon.
        canvas.save();

        // Turns the icon about its own centre by the offset of startAngle within a slice, plus
        // index*sweep, plus 180. For example, sweep 45, startAngle 67 and index 0 give 22 + 0 +
        // 180 = 202 degrees.
        float angle2 = startAngle % sweepAngle + index * sweepAngle + 180;

        canvas.rotate(angle2, dstIcon.centerX(), dstIcon.centerY());

        canvas.drawBitmap(bm, null, dstIcon, null);
        canvas.restore();
    }

    private Bitmap getItemBitmap(int index) {
        RotateItem rotateItem = items.get(index);
        Bitmap bitmap = rotateItem.bitmap;
        // Items without a bitmap fall back to a drawable resource, which is decoded again on every
        // call.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.alralin_luckycat_rotate_table_ic_jinbi);
        }
        return bitmap;
    }

    /**
     * A null list is ignored and keeps the current wheel. An empty list clears it and skips the
     * angle setup.
     */
    public void setData(List<RotateItem> rotateItems) {
        if (rotateItems == null) {
            return;
        }
        items.clear();
        items.addAll(rotateItems);
        itemCount = items.size();
        if (itemCount == 0) {
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        // Starts the wheel one slice in. For example, 8 items give rotation 45, sweep 45 and half
        // 22.
        rotation = 360 / itemCount;
        sweepAngle = 360 / itemCount;
        halfSweepAngle = sweepAngle / 2;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void spinToIndex(int index) {
        // Random full turns from 4 to 15.
        int turns = (int) (Math.random() * 12) + 4;
        final int startWithRemainingAngle;
        if (index < 0) {
            // A negative index lands on a random extra angle from 0 to 359.
            startWithRemainingAngle = (int) (Math.random() * 360d);
        } else {
            int curIndex = getCurrentIndex();
            if (index > curIndex) {
                // A target ahead of the current slot is reached by wrapping around, with one turn
                // removed. For example, with 8 items, current 2 and target 5, the extra angle is
                // 360 − 135 = 225.
                startWithRemainingAngle = (360 - (index - curIndex) * sweepAngle);
                turns--;
            } else if (index < curIndex) {
                // For example, with 8 items, current 5 and target 2, the extra angle is 135.
                startWithRemainingAngle = ((curIndex - index) * sweepAngle);
            } else {
                startWithRemainingAngle = 0;
            }
        }

        int angleTurn = turns * 360;
        int totalAngle = startWithRemainingAngle + angleTurn;
        // The extra angle stays below 360, and /360 is integer division, so this is max(3000,
        // turns*500): 4 to 6 turns take 3000 ms and 15 turns take 7500 ms.
        long duration = Math.max(3000, (angleTurn / 360 + startWithRemainingAngle / 360) * 500);

        int aim = rotation + totalAngle;
        // Snaps the target so that, modulo 360, it sits half a slice past a slice boundary. For
        // example, rotation 45, total 1000 and sweep 45 give 1045 % 360 = 325 and 325 % 45 = 10,
        // so aim = 1045 − 10 + 22 = 1057, which is 337 = 7·45 + 22 after folding.
        aim = aim - aim % 360 % sweepAngle + halfSweepAngle;

        // A spin still running is dropped before the new animator starts from the current
        // rotation.
        cancelAnimator();
        rotateAnimator = ValueAnimator.ofInt(rotation, aim);
        rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimator.setDuration(duration);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int aimRotation = (int) animation.getAnimatedValue();
                // Animated values pass 360 many times, so each one is folded into 0..359 before
                // being stored.
                aimRotation = (aimRotation % 360 + 360) % 360;
                rotation = aimRotation;
                ViewCompat.postInvalidateOnAnimation(RotateTableView.this);
            }
        });
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    listener.onRotateStop(getCurrentIndex());
                }
            }
        });
        rotateAnimator.start();
    }

    private void cancelAnimator() {
        if (rotateAnimator != null) {
            // Listeners are removed before cancel(), because cancel() fires onAnimationEnd.
            // Without this, a superseded spin would still call onRotateStop.
            rotateAnimator.removeAllUpdateListeners();
            if (rotateAnimator.getListeners() != null) {
                rotateAnimator.getListeners().clear();
            }
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    private int getCurrentIndex() {
        // Needs a non-zero sweepAngle from setData, since the division below would otherwise
        // throw. It also normalises the stored rotation as a side effect.
        rotation = (rotation % 360 + 360) % 360;
        int roundIndex = rotation / sweepAngle;
        // With exactly four items, the slice number is shifted by one before mapping. For example,
        // rotation 100 with sweep 90 gives slice 1, then 2, then position 0.
        return indexToPosition(itemCount == 4 ? roundIndex + 1 : roundIndex);
    }

    /**
     * Maps a slice number to a position counted backwards from itemCount/2. With 8 items, 0→4,
     * 4→0, 5→7 and 7→5, so inputs 0..n-1 yield each of 0..n-1 once.
     */
    private int indexToPosition(int index) {
        if (index < 0 || index > itemCount / 2) {
            return itemCount - index + itemCount / 2;
        }
        return itemCount / 2 - index;
    }

    public interface RotateListener {
        void onRotateStop(int index);

        void onViewAttached(View view);

        void onViewDetached(View view);
    }

    /**
     * A null bitmap makes getItemBitmap use the fallback drawable. The label is drawn along the
     * arc of the item's slice.
     */
    public static class RotateItem {
        int index;
        Bitmap bitmap;
        String label;

        public RotateItem() {
            ;
        }

        public RotateItem(int index, Bitmap bitmap, String label) {
            this.index = index;
            this.bitmap = bitmap;
            this.label = label;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the fling, any view animation and the spin animator, so nothing keeps updating
        // rotation after detachment.
        scroller.abortAnimation();
        clearAnimation();
        cancelAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures count only while touchEnabled is true and the detector consumes the event.
        boolean handled = touchEnabled && gestureDetector.onTouchEvent(event);
        if (handled) {
            // Asks the grandparent not to intercept the rest of the gesture, so it keeps turning
            // the wheel instead of reaching that container.
            getParent().getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setRotate(int angle) {
        angle = angle % 360;
        // The second modulo lifts negative values into range: −30 becomes 330.
        angle = (angle + 360) % 360;
        rotation = angle;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            return super.onSingleTapConfirmed(event);
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Double taps are not consumed.
            return false;
        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
            float centerX = (getLeft() + getRight()) * 0.5f;
            float centerY = (getTop() + getBottom()) * 0.5f;
            final float velocity = computeAngularVelocity(distanceX, distanceY, e2.getX() - centerX, e2.getY() - centerY);
            // A quarter of the signed scroll length is subtracted. For example, a 40 px step with
            // positive sign turns the wheel back 10 degrees.
            int aimRotation = rotation - (int) velocity / 4;
            setRotate(aimRotation);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float centerX = (getLeft() + getRight()) * 0.5f;
            float centerY = (getTop() + getBottom()) * 0.5f;
            float velocity = computeAngularVelocity(velocityX, velocityY, e2.getX() - centerX, e2.getY() - centerY);
            scroller.abortAnimation();
            // Uses the scroller's y axis as an unbounded angle that starts at rotation, with a
            // quarter of the angular speed. computeScroll reads it back on each frame.
            scroller.fling(0, rotation, 0, (int) velocity / 4, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            return true;
        }
    }

    private OverScroller scroller;

    @Override
    public void computeScroll() {
        // While the fling runs, each frame passes the scroller position to setRotate, which
        // normalises it and posts the next frame.
        if (scroller.computeScrollOffset()) {
            setRotate(scroller.getCurrY());
        }
        super.computeScroll();
    }

    private float computeAngularVelocity(float velocityX, float velocityY, float relVelX, float relVelY) {
        float radius = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);
        // The magnitude of the movement vector, signed by the cross product of pointer position
        // and movement. A pointer right of centre moving down gives a positive value.
        return radius * Math.signum(-relVelY * velocityX + relVelX * velocityY);
    }

    public RotateListener getListener() {
        return listener;
    }

    public void setListener(RotateListener listener) {
        this.listener = listener;
    }
}

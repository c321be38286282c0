/*
 * Draws a TextView over a rounded-rectangle background with a horizontal progress fill and an
 * optional border, all sized and colored from XML attributes or setters. onSizeChanged rebuilds
 * the rounded background and border paths from the view bounds and keeps an offscreen ARGB bitmap
 * of the view's size. onDraw paints the background and progress into that bitmap and composites it
 * with SRC_IN over a rounded mask on a saved layer, which clips both to the rounded corners. The
 * text is drawn after the layer is restored, and the border is drawn last, on top. Each setter
 * ignores a value equal to the current one and otherwise invalidates to trigger a redraw.
 */
package com.ss.union.game.sdk.ad.diy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ss.union.game.sdk.ad.diy.f.ResourceIdLookup;

import java.util.Arrays;

/**
 * Description  自定义Button，可定义背景色、边框颜色在xml中
 */
public class LGProgressButton extends TextView {

    /**
     * Fallback maximum used whenever progressMax is zero or negative.
     */
    private static final int DEFAULT_MAX = 100;
    private static final int ZERO = 0;

    private int backgroundColor = Color.WHITE;
    private int progressColor = Color.GRAY;
    private int borderColor = Color.BLACK;
    private int borderWidth = ZERO;
    /**
     * Corner radius of the background mask, in pixels.
     */
    private int connerRadius = ZERO;
    /**
     * Corner radius of the progress fill drawn inside the mask, separate from the outer corners.
     */
    private int progressRadius = ZERO;

    private int progress = ZERO;
    private int progressMax = DEFAULT_MAX;

    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * SRC_IN keeps buffer pixels only where the mask already drawn on the layer is opaque, which
     * is what rounds the background and progress.
     */
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    /**
     * Offscreen bitmap and its canvas, replaced in onSizeChanged to match the view size; both stay
     * null until the first non-empty size.
     */
    private Canvas bufferCanvas;
    private Bitmap buffer;
    private RectF bounds = new RectF();
    private Path backgroundPath = new Path();
    private RectF progressRect = new RectF();
    private RectF borderRect = new RectF();
    private Path borderPath = new Path();
    /**
     * Eight values, an x and a y radius for each of the four corners, in the form
     * Path.addRoundRect expects.
     */
    private float[] cornerRadii = new float[8];
    /**
     * Outer radius minus half the border width, so the inset border curve follows the background
     * curve.
     */
    private float[] borderRadii = new float[8];

    public LGProgressButton(Context context) {
        super(context);
        initAttributes(context, null, ZERO);
    }

    public LGProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, ZERO);
    }

    public LGProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A zero-size bitmap cannot be created, so empty sizes leave the old paths and buffer in
        // place.
        if (w <= ZERO || h <= ZERO) {
            return;
        }

        // This sets bounds, which updateBorderPath reads, so it has to run first.
        updateBackgroundPath();

        updateBorderPath();
        // The bitmap is reused when the size is unchanged and replaced otherwise; the canvas is
        // rebuilt either way.
        if (buffer == null) {
            buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } else if (buffer.getWidth() != w
                || buffer.getHeight() != h) {
            if (!buffer.isRecycled()) {
                buffer.recycle();
                buffer = null;
            }
            buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }

        bufferCanvas = new Canvas(buffer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Everything up to restoreToCount goes into an offscreen layer, so the SRC_IN blend
            // only sees the mask drawn here and not what the parent already drew.
            int savedCount = canvas.saveLayer(bounds, fillPaint, Canvas.ALL_SAVE_FLAG);

            // draw rounded mask
            fillPaint.setColor(Color.WHITE);
            canvas.drawPath(backgroundPath, fillPaint);

            if (buffer != null) {
                // The buffer persists between frames, so it is cleared to transparent before each
                // redraw.
                buffer.eraseColor(ZERO);  // clear pixels
            }

            // draw background
            fillPaint.setColor(backgroundColor);
            if (bufferCanvas != null) {
                bufferCanvas.drawRect(bounds, fillPaint);
            }

            // draw progress
            if (progress >= ZERO) {
                fillPaint.setColor(progressColor);
                progressRect.set(bounds);
                // Progress grows from the left edge; for example, width 300, progress 40 and max
                // 100 put the right edge at 120.
                progressRect.right = getProgressWidth();
                bufferCanvas.drawRoundRect(progressRect, progressRadius, progressRadius, fillPaint);
            }

            if (buffer != null) {
                fillPaint.setXfermode(xfermode);
                canvas.drawBitmap(buffer, ZERO, ZERO, fillPaint);
                // The xfermode is removed again so later fills with this paint draw normally.
                fillPaint.setXfermode(null);
            }

            canvas.restoreToCount(savedCount);
            // Text is drawn after the layer is restored, so the mask neither clips nor blends it.
            super.onDraw(canvas);

            // draw border
            if (borderWidth > ZERO) {
                strokePaint.setColor(borderColor);
                canvas.drawPath(borderPath, strokePaint);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // If the custom drawing throws, the text alone is still drawn.
            try {
                super.onDraw(canvas);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * 初始化
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, ResourceIdLookup.getIntArrayResource("styleable", "LGProgressButton"));

            int id = ResourceIdLookup.getIntResource("styleable", "LGProgressButton_lg_backgroundColor");
            backgroundColor = a.getColor(id, backgroundColor);
            id = ResourceIdLookup.getIntResource("styleable", "LGProgressButton_lg_progressColor");
            progressColor = a.getColor(id, progressColor);
            id = ResourceIdLookup.getIntResource("styleable", "LGProgressButton_lg_borderColor");
            borderColor = a.getColor(id, borderColor);
            id = ResourceIdLookup.getIntResource("styleable", "LGProgressButton_lg_borderWidth");
            borderWidth = a.getDimensionPixelSize(id, borderWidth);
            // The stroke width must match borderWidth because updateBorderPath insets the border
            // by half of it.
            strokePaint.setStrokeWidth(borderWidth);
            id = ResourceIdLookup.getIntResource("styleable", "LGProgressButton_lg_connerRadius");
            connerRadius = a.getDimensionPixelSize(id, connerRadius);
            // The radii arrays are filled here because setConnerRadius below returns at once for a
            // value equal to the field it was just read into. For example, radius 20 with border 4
            // gives a border radius of 18.
            Arrays.fill(cornerRadii, connerRadius);
            Arrays.fill(borderRadii, connerRadius - borderWidth / 2f);
            id = ResourceIdLookup.getIntResource("styleable", "LGProgressButton_lg_progressRadius");
            progressRadius = a.getDimensionPixelSize(id, progressRadius);
            id = ResourceIdLookup.getIntResource("styleable", "LGProgressButton_lg_progress");
            progress = a.getInt(id, progress);
            id = ResourceIdLookup.getIntResource("styleable", "LGProgressButton_lg_progressMax");
            progressMax = a.getInt(id, progressMax);

            setConnerRadius(connerRadius);

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    /**
     * 更新边框Path
     */
    private void updateBorderPath() {
        borderPath.reset();
        // A stroke is centered on its path, so insetting the rectangle by half the border width
        // keeps the whole stroke inside the view; a width of 4 insets 2 px per side.
        float off = borderWidth / 2f;
        borderRect.set(bounds.left + off, bounds.top + off, bounds.right - off, bounds.bottom - off);
        borderPath.addRoundRect(borderRect, borderRadii, Path.Direction.CW);
    }

    /**
     * 更新背景Path
     */
    public void updateBackgroundPath() {
        backgroundPath.reset();
        // Bounds come from the current width and height, so before layout they are empty.
        bounds.set(ZERO, ZERO, getWidth(), getHeight());
        backgroundPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
    }

    /**
     * @return 获取进度条宽度
     */
    private float getProgressWidth() {
        int w = getWidth();
        float progressWidth = ZERO;
        try {
            // getProgressMax never returns zero or less, so the divisor is always positive.
            progressWidth = w * 1.0f * getProgress() / getProgressMax();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Progress above the maximum is capped at the full width.
        return progressWidth > w ? w : progressWidth;
    }

    /**
     * @return 获取背景颜色
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Description 设置背景颜色
     *
     * @param backgroundColor 传入颜色值
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Overrides View's method: the color is stored for onDraw only and is not passed to the
        // View background.
        if (this.backgroundColor == backgroundColor) {
            return;
        }

        this.backgroundColor = backgroundColor;

        invalidate();
    }

    /**
     * @return 获取进度条颜色
     */
    public int getProgressColor() {
        return progressColor;
    }

    /**
     * Description 设置进度条颜色
     *
     * @param progressColor 传入颜色值
     */
    public void setProgressColor(int progressColor) {
        if (this.progressColor == progressColor) {
            return;
        }

        this.progressColor = progressColor;

        invalidate();
    }

    /**
     * @return 获取边框颜色
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Description 设置边框颜色
     *
     * @param borderColor 传入边框颜色值
     */
    public void setBorderColor(int borderColor) {
        if (this.borderColor == borderColor) {
            return;
        }

        this.borderColor = borderColor;

        invalidate();
    }

    /**
     * @return 获取边框宽度
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Description 设置边框宽度
     *
     * @param borderWidth 传入边框宽度大小
     */
    public void setBorderWidth(int borderWidth) {
        if (this.borderWidth == borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        strokePaint.setStrokeWidth(borderWidth);
        // Rebuilds the border path at the new half-width inset from the current bounds.
        updateBorderPath();

        invalidate();
    }

    /**
     * @return 获取圆角
     */
    public int getConnerRadius() {
        return connerRadius;
    }

    /**
     * Description 设置圆角
     *
     * @param connerRadius 传入圆角大小
     */
    public void setConnerRadius(int connerRadius) {
        if (this.connerRadius == connerRadius) {
            return;
        }

        this.connerRadius = connerRadius;
        Arrays.fill(cornerRadii, connerRadius);
        // Border radii are recomputed from the current border width, and both paths are rebuilt
        // from the existing bounds.
        Arrays.fill(borderRadii, this.connerRadius - borderWidth / 2f);

        updateBackgroundPath();
        updateBorderPath();

        invalidate();
    }

    /**
     * @return 获取进度条圆角
     */
    public int getProgressRadius() {
        return progressRadius;
    }

    /**
     * Description 设置进度条圆角
     *
     * @param progressRadius 传入进度条圆角大小
     */
    public void setProgressRadius(int progressRadius) {
        if (this.progressRadius == progressRadius) {
            return;
        }

        this.progressRadius = progressRadius;

        invalidate();
    }

    /**
     * @return 获取进度
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Description 设置进度
     *
     * @param progress 传入进度值
     */
    public void setProgress(int progress) {
        // Negative values clamp to 0. There is no upper clamp here, because getProgressWidth caps
        // the drawn width.
        if (progress < ZERO) {
            progress = ZERO;
        }
        if (this.progress == progress) {
            return;
        }

        this.progress = progress;

        invalidate();
    }

    /**
     * @return 获取进度最大值
     */
    public int getProgressMax() {
        // Zero or negative maximums read as 100, so the width calculation never divides by zero.
        return progressMax <= ZERO ? DEFAULT_MAX : progressMax;
    }

    /**
     * Description 设置进度最大值
     *
     * @param progressMax 传入进度最大值
     */
    public void setProgressMax(int progressMax) {
        // Negative maximums become 100, while 0 is stored as is and read back as 100 through
        // getProgressMax.
        if (progressMax < ZERO) {
            progressMax = DEFAULT_MAX;
        }
        if (this.progressMax == progressMax) {
            return;
        }

        this.progressMax = progressMax;

        invalidate();
    }


}

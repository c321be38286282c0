package com.bytedance.sdk.dp.core.business.view.digg;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The like burst laid over a page: each tap on a liked like-button within the combo interval throws a spray of
 * emoji from the button and counts the combo above it. The first tap (the one that likes) sprays too and lets the
 * click through; a lone tap on a liked button is left to the click (unlike).
 */
public class MultiDiggView extends View {
    private static final long BURST_DURATION = 900L;
    private static final long COMBO_SHOW_TIME = 800L;

    private final MultiDiggResourceManager mResources = new MultiDiggResourceManager();
    private final List<Burst> mBursts = new ArrayList<>();
    private final Random mRandom = new Random();
    private final Paint mNumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] mLocation = new int[2];
    private final int[] mSelfLocation = new int[2];

    private long mLastDownTime;
    private boolean mInCombo;
    private int mCount;
    private long mComboShowUntil;
    private float mComboX;
    private float mComboY;
    private ValueAnimator mAnimator;

    public MultiDiggView(Context context) {
        super(context);
        mNumberPaint.setColor(Color.WHITE);
        mNumberPaint.setFakeBoldText(true);
        mNumberPaint.setTextAlign(Paint.Align.CENTER);
        mNumberPaint.setTextSize(28 * context.getResources().getDisplayMetrics().scaledDensity);
        mNumberPaint.setShadowLayer(4, 0, 2, 0x66000000);
    }

    public boolean onTouch(View v, boolean like, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            long now = SystemClock.elapsedRealtime();
            MultiDiggConfigHelper config = MultiDiggConfigHelper.getInstance();
            mInCombo = like && now - mLastDownTime < config.getChangeInterval();
            mLastDownTime = now;
            if (mInCombo) {
                mCount++;
                if (config.isMultiDiggHaptic()) {
                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                }
                if (mCount >= MultiDiggConstant.SOUND_SUPPORT || config.isSoundConstantOn()) {
                    config.playSound(mCount);
                }
                burst(v);
            } else if (!like) {
                mCount = 1;
                burst(v);
            } else {
                mCount = 0;
                config.stopSoundConstant();
            }
        }
        return mInCombo;
    }

    private void burst(View anchor) {
        anchor.getLocationInWindow(mLocation);
        getLocationInWindow(mSelfLocation);
        int startX = mLocation[0] - mSelfLocation[0] + anchor.getWidth() / 2;
        int startY = mLocation[1] - mSelfLocation[1] + anchor.getHeight() / 2;
        Rect area = new Rect(0, 0, getWidth(), Math.max(startY, 1));
        List<Drawable> icons = mResources.getRandomIconDrawable(getContext(), mCount);
        long start = SystemClock.elapsedRealtime();
        for (Drawable icon : icons) {
            double theta = Math.toRadians(30 + mRandom.nextInt(120));
            mBursts.add(new Burst(new MultiDiggPath(icon, startX, startY, area, theta), start));
        }
        if (mCount > 1) {
            mComboX = startX;
            mComboY = Math.max(mNumberPaint.getTextSize(), startY - anchor.getHeight());
            mComboShowUntil = start + COMBO_SHOW_TIME;
        }
        startAnimator();
    }

    private void startAnimator() {
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(BURST_DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mBursts.isEmpty() && SystemClock.elapsedRealtime() > mComboShowUntil) {
                    animation.cancel();
                }
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.elapsedRealtime();
        Iterator<Burst> it = mBursts.iterator();
        while (it.hasNext()) {
            Burst burst = it.next();
            float t = (float) (now - burst.start) / BURST_DURATION;
            if (t >= 1f) {
                it.remove();
                continue;
            }
            Drawable drawable = burst.path.getDrawable();
            drawable.setBounds(burst.path.getPath(t));
            drawable.setAlpha(burst.path.getAlpha(t));
            drawable.draw(canvas);
        }
        if (now <= mComboShowUntil && mCount > 1) {
            Drawable description = mResources.getDescriptionDrawable(getContext(), mCount);
            String text = "x" + mCount;
            canvas.drawText(text, mComboX, mComboY, mNumberPaint);
            if (description != null) {
                float left = mComboX + mNumberPaint.measureText(text) / 2;
                int top = (int) (mComboY - description.getIntrinsicHeight());
                description.setBounds((int) left, top, (int) left + description.getIntrinsicWidth(),
                        top + description.getIntrinsicHeight());
                description.draw(canvas);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mBursts.clear();
    }

    private static class Burst {
        final MultiDiggPath path;
        final long start;

        Burst(MultiDiggPath path, long start) {
            this.path = path;
            this.start = start;
        }
    }
}

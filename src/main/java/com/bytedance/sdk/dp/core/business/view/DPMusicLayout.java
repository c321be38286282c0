package com.bytedance.sdk.dp.core.business.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The turning record of a draw item: the music's cover, turning while the video plays.
 */
public class DPMusicLayout extends FrameLayout {
    private final ImageView mIconView;
    private ObjectAnimator mAnimator;

    public DPMusicLayout(Context context) {
        this(context, null);
    }

    public DPMusicLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPMusicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIconView = new DPCircleImage(context);
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        addView(mIconView, new LayoutParams(size, size, Gravity.CENTER));
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public void start() {
        if (mAnimator == null) {
            mAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            mAnimator.setDuration(4000);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.start();
        } else if (mAnimator.isPaused()) {
            mAnimator.resume();
        } else if (!mAnimator.isRunning()) {
            mAnimator.start();
        }
    }

    public void pause() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.pause();
        }
    }

    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        setRotation(0f);
    }
}

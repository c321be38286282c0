package com.bytedance.sdk.dp.core.business.view.like;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * The like button: a click flips it between liked and not liked (shown by its selected state, with a short
 * bounce when liked) and tells its listener.
 */
public class DPLikeButton extends ImageView implements View.OnClickListener {
    private boolean mLiked = false;
    private OnLikeListener mListener;
    private AnimatorSet mAnimator;

    public DPLikeButton(Context context) {
        this(context, null);
    }

    public DPLikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPLikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        mListener = listener;
    }

    public boolean isLiked() {
        return mLiked;
    }

    public void setLiked(boolean liked) {
        mLiked = liked;
        setSelected(liked);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null && mListener.onIntercept(this)) {
            return;
        }
        setLiked(!mLiked);
        if (mLiked) {
            bounce();
        }
        if (mListener != null) {
            if (mLiked) {
                mListener.liked(this);
            } else {
                mListener.unLiked(this);
            }
        }
    }

    private void bounce() {
        release();
        mAnimator = new AnimatorSet();
        mAnimator.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.2f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.2f, 1f));
        mAnimator.setDuration(300);
        mAnimator.start();
    }

    public void release() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        setScaleX(1f);
        setScaleY(1f);
    }
}

package com.bytedance.sdk.dp.core.business.view.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The draw item's touch layer: a tap, a double tap (a heart pops where the finger was, while allowed) and a long
 * press, told to its listener.
 */
public class DPLikeAnimLayout extends FrameLayout {
    private LikeAnimListener mListener;
    private boolean mCanShowLikeAnim = true;
    private final GestureDetector mDetector;

    public DPLikeAnimLayout(Context context) {
        this(context, null);
    }

    public DPLikeAnimLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPLikeAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) {
                    mListener.onSingleTab();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mCanShowLikeAnim) {
                    showHeart(e.getX(), e.getY());
                }
                if (mListener != null) {
                    mListener.onDoubleTab();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mListener != null) {
                    mListener.onLongClick();
                }
            }
        });
    }

    public void setListener(LikeAnimListener listener) {
        mListener = listener;
    }

    public LikeAnimListener getListener() {
        return mListener;
    }

    public void setCanShowLikeAnim(boolean canShow) {
        mCanShowLikeAnim = canShow;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void showHeart(float x, float y) {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2764");
        heart.setTextColor(Color.rgb(0xFE, 0x2C, 0x55));
        heart.setTextSize(64);
        addView(heart, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        heart.measure(0, 0);
        heart.setX(x - heart.getMeasuredWidth() / 2f);
        heart.setY(y - heart.getMeasuredHeight() / 2f);
        heart.animate().scaleX(1.5f).scaleY(1.5f).alpha(0f).translationYBy(-heart.getMeasuredHeight())
                .setDuration(600).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(heart);
                    }
                }).start();
    }

    public void release() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).animate().cancel();
        }
    }

    public interface LikeAnimListener {
        void onSingleTab();

        void onDoubleTab();

        void onLongClick();
    }
}

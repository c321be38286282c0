package com.bytedance.sdk.dp.core.business.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class DPRefreshLayout2 extends DPRefreshLayout {
    private OnSlideListener mSlideListener;
    private float mSlideDownY;

    public DPRefreshLayout2(Context context) {
        super(context);
    }

    public DPRefreshLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DPRefreshLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSlideListener(OnSlideListener listener) {
        mSlideListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mSlideDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mSlideListener != null) {
            float dy = ev.getY() - mSlideDownY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dy > slop) {
                mSlideListener.onSlideDown();
            } else if (dy < -slop) {
                mSlideListener.onSlideUp();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Told when a swipe ends: down (towards the previous item) or up (towards the next).
     */
    public interface OnSlideListener {
        void onSlideDown();

        void onSlideUp();
    }
}

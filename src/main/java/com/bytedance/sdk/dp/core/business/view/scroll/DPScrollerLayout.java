package com.bytedance.sdk.dp.core.business.view.scroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Scrolls its children as one column (a list among them shows all its rows and scrolls with the rest), and tells
 * its listener each vertical move.
 */
public class DPScrollerLayout extends LinearNestedScrollView {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private OnScrollChangeListener mListener;
    private boolean mTouching;

    public DPScrollerLayout(Context context) {
        this(context, null);
    }

    public DPScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (child instanceof RecyclerView) {
            child.setNestedScrollingEnabled(false);
        }
        super.addView(child, index, params);
    }

    public void setOnVerticalScrollChangeListener(OnScrollChangeListener listener) {
        mListener = listener;
    }

    public boolean isScrollBottom() {
        return !canScrollVertically(1);
    }

    public int getOwnScrollY() {
        return getScrollY();
    }

    /**
     * Scrolls so that the child's top is at the top.
     */
    public void scrollToChild(View child) {
        if (child == null) {
            return;
        }
        int top = 0;
        View v = child;
        while (v != null && v != this) {
            top += v.getTop();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        smoothScrollTo(0, top);
    }

    /**
     * Lays the children out again after their sizes changed.
     */
    public void checkLayoutChange() {
        mContainer.requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            int state = mTouching ? SCROLL_STATE_DRAGGING : SCROLL_STATE_SETTLING;
            mListener.onScrollChange(this, t, oldt, state);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollY, int oldScrollY, int scrollState);
    }
}

package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Lets its horizontal list be pulled past its end: the pull's offset (negative to the left) goes to the
 * {@link ScrollListener} while dragging and once more, with end = true, when the finger is lifted.
 */
public class DPOverScrollLayout extends FrameLayout {
    private ScrollListener mScrollListener;
    private float mDownX;
    private boolean mOverScrolling;
    private int mOffset;

    public DPOverScrollLayout(Context context) {
        super(context);
    }

    public DPOverScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener listener) {
        mScrollListener = listener;
    }

    private View child() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = child();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mOverScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (child != null && dx < 0 && !child.canScrollHorizontally(1)) {
                    mOverScrolling = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = child();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mOverScrolling && child != null) {
                    mOffset = (int) Math.min(0, (ev.getX() - mDownX) / 2);
                    child.setTranslationX(mOffset);
                    if (mScrollListener != null) {
                        mScrollListener.onScroll(mOffset, false);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOverScrolling && child != null) {
                    child.setTranslationX(0);
                    if (mScrollListener != null) {
                        mScrollListener.onScroll(mOffset, true);
                    }
                }
                mOverScrolling = false;
                mOffset = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    public interface ScrollListener {
        void onScroll(int offset, boolean end);
    }
}

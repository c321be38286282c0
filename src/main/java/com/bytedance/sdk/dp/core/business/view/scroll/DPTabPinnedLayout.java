package com.bytedance.sdk.dp.core.business.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A header, a tab strip and a pager, one under the other: the pager fills the height under the tab strip, so when
 * the header has scrolled away the tab strip stays pinned at the top. A scroll up inside the pager first scrolls
 * the header away; a scroll down inside it brings the header back once the pager's list is at its top.
 */
public class DPTabPinnedLayout extends LinearNestedScrollView {
    private ScrollListener mScrollListener;

    public DPTabPinnedLayout(Context context) {
        this(context, null);
    }

    public DPTabPinnedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = mContainer.getChildCount();
        if (count < 2) {
            return;
        }
        View pinned = mContainer.getChildAt(count - 2);
        View content = mContainer.getChildAt(count - 1);
        int height = getMeasuredHeight() - pinned.getMeasuredHeight();
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        if (height > 0 && lp.height != height) {
            lp.height = height;
            content.setLayoutParams(lp);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int headerHeight() {
        int height = 0;
        for (int i = 0; i < mContainer.getChildCount() - 2; i++) {
            View child = mContainer.getChildAt(i);
            if (child.getVisibility() != GONE) {
                height += child.getHeight();
            }
        }
        return height;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        int max = headerHeight();
        int by = 0;
        if (dy > 0 && getScrollY() < max) {
            by = Math.min(dy, max - getScrollY());
            scrollBy(0, by);
        }
        int[] parentConsumed = new int[2];
        super.onNestedPreScroll(target, dx, dy - by, parentConsumed, type);
        consumed[0] += parentConsumed[0];
        consumed[1] += by + parentConsumed[1];
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScroll(t);
        }
    }

    public interface ScrollListener {
        void onScroll(int currentY);
    }
}

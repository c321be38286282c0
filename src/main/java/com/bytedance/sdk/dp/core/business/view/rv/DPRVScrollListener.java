package com.bytedance.sdk.dp.core.business.view.rv;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Tells when a list stops scrolling, comes back to its top, or is scrolled down to within
 * {@link #getPreloadNum()} items of its end.
 */
public class DPRVScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollStopped();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
            onScrollTop();
        }
        if (dy <= 0) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) {
            return;
        }
        int last = lastVisible(lm);
        if (last >= 0 && last >= lm.getItemCount() - 1 - getPreloadNum()) {
            onBottomScrolled();
        }
    }

    private static int lastVisible(RecyclerView.LayoutManager lm) {
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            int max = -1;
            for (int p : positions) {
                max = Math.max(max, p);
            }
            return max;
        }
        return -1;
    }

    /**
     * How many items before the end the list counts as scrolled to its bottom.
     */
    protected int getPreloadNum() {
        return 0;
    }

    protected void onBottomScrolled() {
    }

    protected void onScrollStopped() {
    }

    protected void onScrollTop() {
    }
}

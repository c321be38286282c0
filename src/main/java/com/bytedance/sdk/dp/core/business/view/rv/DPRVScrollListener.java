package com.bytedance.sdk.dp.core.business.view.rv;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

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
            LinearLayoutManager lm = horizontal(recyclerView);
            if (lm != null) {
                int first = lm.findFirstVisibleItemPosition();
                View firstView = lm.findViewByPosition(first);
                if (firstView != null) {
                    onItemViewVisible(firstView.getRight() * 2 >= firstView.getWidth(), first);
                }
                View lastView = lm.findViewByPosition(lm.getItemCount() - 1);
                if (lastView != null) {
                    onLastItemScroll(lastView.getLeft(), true);
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager horizontal = horizontal(recyclerView);
        if (horizontal != null && dx != 0) {
            View lastView = horizontal.findViewByPosition(horizontal.getItemCount() - 1);
            if (lastView != null) {
                onLastItemScroll(lastView.getLeft(), false);
            }
        }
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

    private static LinearLayoutManager horizontal(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            return (LinearLayoutManager) lm;
        }
        return null;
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

    /**
     * A horizontal list stopped: {@code position} is its first visible item, {@code isFloat} whether at least
     * half of that item shows.
     */
    protected void onItemViewVisible(boolean isFloat, int position) {
    }

    /**
     * A horizontal list scrolled with its last item on screen, at {@code scrollX} from the list's left.
     */
    protected void onLastItemScroll(int scrollX, boolean stop) {
    }

    protected void onBottomScrolled() {
    }

    protected void onScrollStopped() {
    }

    protected void onScrollTop() {
    }
}

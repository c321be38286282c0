/*
 * Draws grid dividers around RecyclerView items and reserves the space they occupy. getItemOffsets
 * gives each item a right and a bottom inset of dividerSize. It drops the bottom inset for items
 * it treats as last row and the right inset for items it treats as last column. onDraw paints one
 * tinted drawable into those gaps. Both methods read the span count from a GridLayoutManager or
 * StaggeredGridLayoutManager, and onDraw reuses a single Rect for every strip it draws.
 */
package com.alralin.nounsdk.proguard.griddivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager;
import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.monitor.DisplayUtils;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Shape drawable loaded and tinted once in the constructor, then re-bounded and drawn for
     * every strip.
     */
    private final GradientDrawable divider;
    /**
     * Scratch rectangle, overwritten for each strip so drawing allocates nothing per child.
     */
    private final Rect itemBounds = new Rect();
    /**
     * Divider thickness in pixels, used both for drawing and for item offsets.
     */
    private final int dividerSize;

    /**
     * A null context falls back to InnerManager.getContext(). The cast requires the resource to
     * inflate as a GradientDrawable, and dp is turned into pixels by DisplayUtils.dipToPx.
     */
    public GridDividerDecoration(Context context, int dividerColor, int dp) {
        if (context == null) {
            context = InnerManager.getContext();
        }
        divider = ((GradientDrawable) context.getResources().getDrawable(R.drawable.noun_gird_divider));
        divider.setColor(dividerColor);
        dividerSize = DisplayUtils.dipToPx(dp);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        if (divider == null){
            return;
        }
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // Each visible child gets two strips: a horizontal one under it and a vertical one to its
        // right.
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) childView.getLayoutParams();
            itemBounds.left = childView.getLeft() - lp.leftMargin;
            // The horizontal strip reaches dividerSize past the right margin so it also fills the
            // corner where two strips meet. With left 0, right 100, no margins and size 4, it
            // spans x 0..104 and y bottom..bottom+4.
            itemBounds.right = childView.getRight() + lp.rightMargin + this.dividerSize;
            itemBounds.top = childView.getBottom() + lp.bottomMargin;
            itemBounds.bottom = itemBounds.top + this.dividerSize;
            divider.setBounds(itemBounds);
            divider.draw(c);

            itemBounds.top = childView.getTop() - lp.topMargin;
            itemBounds.bottom = childView.getBottom() + lp.bottomMargin;
            itemBounds.left = childView.getRight() + lp.rightMargin;
            itemBounds.right = itemBounds.left + this.dividerSize;
            // Collapses the vertical strip to zero width in the last column; with spanCount 3,
            // adapter position 2 gives 3 % 3 == 0. If neither grid manager is set, spanCount stays
            // -1, any n % -1 is 0, and every vertical strip collapses.
            if ((parent.getChildAdapterPosition(childView) + 1) % spanCount == 0) { // 最后一列
                itemBounds.right = itemBounds.left;
            }
            divider.setBounds(itemBounds);
            divider.draw(c);
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (parent.getAdapter() == null) {
            return;
        }

        int spanCount = -1;
        boolean isLastRow = false;
        boolean isLastColumn = false;

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }

        int allCount = parent.getAdapter().getItemCount();

        if (layoutManager instanceof GridLayoutManager) {
            // Items at or after the last partial row count as last row; with 10 items and 3 spans,
            // 10 - 10 % 3 = 9, so only position 9 qualifies.
            isLastRow = itemPosition >= (allCount - allCount % spanCount);
            isLastColumn = (itemPosition + 1) % spanCount == 0;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) { //竖着排列的，表示他是瀑布流
                isLastRow = itemPosition >= (allCount - allCount % spanCount);
                isLastColumn = (itemPosition + 1) % spanCount == 0;
            } else {
                // For a horizontal staggered grid, rows and columns swap: a span closes a row, and
                // the trailing group forms the last column.
                isLastRow = (itemPosition + 1) % spanCount == 0;
                isLastColumn = itemPosition >= (allCount - allCount % spanCount);
            }
        }

        // isLastRow is tested first, so an item in both the last row and the last column keeps its
        // right inset.
        if (isLastRow) {
            outRect.set(0, 0, dividerSize, 0);
        } else if (isLastColumn) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, dividerSize);
        }
    }
}

package com.bytedance.sdk.dp.core.business.view.rv.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.sdk.dp.utils.UIUtil;

/**
 * Even gaps of {@code spacingDp} between the cells of a grid, and {@code edgeDp} at its left and right edges; a
 * row-wide cell (a header or footer) gets none.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int mEdge;
    private final int mSpacing;

    public GridItemDecoration(Context context) {
        this(context, 0, 1);
    }

    public GridItemDecoration(Context context, int edgeDp, int spacingDp) {
        mEdge = UIUtil.dp2px(edgeDp);
        mSpacing = UIUtil.dp2px(spacingDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)
                || !(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int column = lp.getSpanIndex();
        if (column < 0 || lp.getSpanSize() >= spanCount) {
            return;
        }
        int total = mEdge * 2 + mSpacing * (spanCount - 1);
        int each = total / spanCount;
        int left = mEdge + column * (mSpacing - each);
        outRect.left = left;
        outRect.right = each - left;
        outRect.bottom = mSpacing;
    }
}

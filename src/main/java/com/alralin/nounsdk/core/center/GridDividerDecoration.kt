package com.alralin.nounsdk.core.center

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Even gaps between the cells of a grid: [spacing] between columns and rows, [edgeSpacing] on the outer left and
 * right.
 */
class GridDividerDecoration(private val spacing: Int, private val edgeSpacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        if (column == 0) {
            outRect.left += edgeSpacing
        }
        if (column == spanCount - 1) {
            outRect.right += edgeSpacing
        }
        outRect.bottom = spacing
    }
}

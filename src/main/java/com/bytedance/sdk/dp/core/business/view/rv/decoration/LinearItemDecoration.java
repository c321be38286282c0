package com.bytedance.sdk.dp.core.business.view.rv.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A gap of {@code dividerSize} pixels between the rows (or, horizontally, the columns) of a linear list, painted
 * in {@code dividerColor} (0: left transparent).
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private int mDividerSize;
    private Paint mPaint;
    private int mMarginLeft;
    private int mMarginRight;
    private boolean mStartDraw = false;
    private boolean mEndDraw = false;

    public LinearItemDecoration(int orientation) {
        this(orientation, 0, 0);
    }

    public void setColor(int color) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setMarginLeft(int marginLeft) {
        mMarginLeft = marginLeft;
    }

    public void setMarginRight(int marginRight) {
        mMarginRight = marginRight;
    }

    public void setStartDraw(boolean startDraw) {
        mStartDraw = startDraw;
    }

    public void setEndDraw(boolean endDraw) {
        mEndDraw = endDraw;
    }

    public void setSpacing(int spacing) {
        mDividerSize = spacing;
    }

    public LinearItemDecoration(int orientation, int dividerSize, int dividerColor) {
        mOrientation = orientation;
        mDividerSize = dividerSize;
        if (dividerColor != 0) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(dividerColor);
            mPaint.setStyle(Paint.Style.FILL);
        } else {
            mPaint = null;
        }
    }

    private boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return !mEndDraw && (adapter == null || position == adapter.getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayout.HORIZONTAL) {
            outRect.set(0, 0, mDividerSize, 0);
        } else {
            boolean first = mStartDraw && parent.getChildAdapterPosition(view) == 0;
            outRect.set(0, first ? mDividerSize : 0, 0, mDividerSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mPaint == null || mDividerSize <= 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            if (mOrientation == LinearLayout.HORIZONTAL) {
                int left = child.getRight();
                c.drawRect(left, child.getTop(), left + mDividerSize, child.getBottom(), mPaint);
            } else {
                int top = child.getBottom();
                c.drawRect(child.getLeft() + mMarginLeft, top, child.getRight() - mMarginRight, top + mDividerSize, mPaint);
            }
        }
    }
}

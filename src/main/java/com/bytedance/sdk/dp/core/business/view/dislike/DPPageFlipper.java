package com.bytedance.sdk.dp.core.business.view.dislike;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The pages of the dislike dialog, one shown at a time; each page is made by the listener when first needed.
 */
public class DPPageFlipper extends FrameLayout implements IDPPageFlipper {
    private final SparseArray<View> mPages = new SparseArray<>();
    private OnPageChangeListener mListener;
    private int mPageCount;
    private int mCurrent = -1;

    public DPPageFlipper(Context context) {
        super(context);
    }

    public DPPageFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DPPageFlipper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param force show the first page now even when pages were shown before
     */
    @Override
    public void init(int pageCount, OnPageChangeListener pageChangeListener, boolean force) {
        mPageCount = pageCount;
        mListener = pageChangeListener;
        if (force || mCurrent < 0) {
            mCurrent = -1;
            show(0);
        }
    }

    @Override
    public void backToIndex() {
        toPage(0);
    }

    @Override
    public void toPage(int page) {
        if (page == mCurrent || page < 0 || page >= mPageCount) {
            return;
        }
        if (mListener != null) {
            mListener.beforeToPage(page);
        }
        show(page);
        if (mListener != null) {
            mListener.afterToPage(page);
        }
    }

    private void show(int page) {
        View view = getPage(page);
        for (int i = 0; i < mPages.size(); i++) {
            View v = mPages.valueAt(i);
            v.setVisibility(v == view ? VISIBLE : GONE);
        }
        mCurrent = page;
    }

    @Override
    public View getPage(int page) {
        View view = mPages.get(page);
        if (view == null && mListener != null && page >= 0 && page < mPageCount) {
            view = mListener.createPage(page);
            if (view != null) {
                mPages.put(page, view);
                view.setVisibility(GONE);
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                view.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mListener.onPageCreated(page, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
        }
        return view;
    }

    @Override
    public void preLoad() {
        for (int i = 0; i < mPageCount; i++) {
            getPage(i);
        }
    }

    @Override
    public int getPageHeight(int page) {
        View view = getPage(page);
        return view == null ? 0 : Math.max(view.getHeight(), view.getMeasuredHeight());
    }

    @Override
    public int getPageWidth(int page) {
        View view = getPage(page);
        return view == null ? 0 : Math.max(view.getWidth(), view.getMeasuredWidth());
    }
}

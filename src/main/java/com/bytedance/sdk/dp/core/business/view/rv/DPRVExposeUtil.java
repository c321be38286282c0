package com.bytedance.sdk.dp.core.business.view.rv;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

/**
 * Tells, as a list scrolls, when each item comes into view and when it leaves it.
 */
public class DPRVExposeUtil {
    private final SparseBooleanArray mVisible = new SparseBooleanArray();
    private OnItemExposeListener mListener;

    public void setRecyclerItemExposeListener(final RecyclerView recyclerView, OnItemExposeListener listener) {
        mListener = listener;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                check(rv);
            }
        });
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                check(recyclerView);
            }
        });
    }

    private void check(RecyclerView rv) {
        if (!(rv.getLayoutManager() instanceof LinearLayoutManager) || mListener == null) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        int first = lm.findFirstVisibleItemPosition();
        int last = lm.findLastVisibleItemPosition();
        for (int i = mVisible.size() - 1; i >= 0; i--) {
            int position = mVisible.keyAt(i);
            if (position < first || position > last) {
                mVisible.removeAt(i);
                mListener.onItemViewVisible(false, position);
            }
        }
        if (first < 0) {
            return;
        }
        for (int position = first; position <= last; position++) {
            if (!mVisible.get(position)) {
                mVisible.put(position, true);
                mListener.onItemViewVisible(true, position);
            }
        }
    }

    public interface OnItemExposeListener {
        void onItemViewVisible(boolean visible, int position);
    }
}

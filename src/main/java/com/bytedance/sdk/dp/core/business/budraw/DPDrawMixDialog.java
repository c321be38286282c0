package com.bytedance.sdk.dp.core.business.budraw;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.core.business.view.rv2.adapter.BaseAdapter;
import com.bytedance.sdk.dp.core.business.view.rv2.base.CommonViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemView;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemViewFactory;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.UIUtil;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The bottom sheet listing the videos of a mix: a tap jumps to that video; scrolling to either end asks for the
 * videos before or after.
 */
class DPDrawMixDialog extends Dialog {

    interface OnDrawMixDialogListener {
        void onPullUp();

        void onPullDown();

        void onItemClick(int position);
    }

    private final TextView mTvTitle;
    private final RecyclerView mRecyclerView;
    private final BaseAdapter<Object> mAdapter;
    private OnDrawMixDialogListener mListener;
    private final Map<Object, DrawMixItemView> mItemViews = new IdentityHashMap<>();
    private int mSelectedIndex = -1;
    private Object mSelected;
    private int mMixTotal;
    private String mMixName;
    private boolean mRefreshEnable;
    private boolean mLoadMoreEnable;
    private boolean mLoading;
    private boolean mRefreshing;

    DPDrawMixDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF1A1B20);
        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(Color.WHITE);
        mTvTitle.setTextSize(16);
        int padding = UIUtil.dp2px(16);
        mTvTitle.setPadding(padding, padding, padding, padding);
        root.addView(mTvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new BaseAdapter<>(new ItemViewFactory() {
            @Override
            public ItemView<?> create(Object data) {
                if (data instanceof Feed && ((Feed) data).isMix()) {
                    DrawMixItemView itemView = new DrawMixItemView((Feed) data);
                    itemView.setSelected(data == mSelected);
                    mItemViews.put(data, itemView);
                    return itemView;
                }
                return null;
            }
        });
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, CommonViewHolder holder, int position) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
                dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, Object data, CommonViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mListener == null) {
                    return;
                }
                if (dy > 0 && mLoadMoreEnable && !mLoading && !recyclerView.canScrollVertically(1)) {
                    mLoading = true;
                    mListener.onPullUp();
                } else if (dy < 0 && mRefreshEnable && !mRefreshing && !recyclerView.canScrollVertically(-1)) {
                    mRefreshing = true;
                    mListener.onPullDown();
                }
            }
        });
        root.addView(mRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UIUtil.dp2px(420)));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setDrawMixDialogListener(OnDrawMixDialogListener listener) {
        mListener = listener;
    }

    public void setDataList(List<Object> list) {
        mItemViews.clear();
        mAdapter.replace(list);
    }

    public void setInitIndex(int index) {
        mSelectedIndex = index;
        Object data = mAdapter.getItem(index);
        updateSelected(data);
        if (index >= 0 && index < mAdapter.getItemCount()) {
            mRecyclerView.scrollToPosition(index);
        }
    }

    public void setMixTotal(int total) {
        mMixTotal = total;
        updateTitle();
    }

    public void setMixName(String name) {
        mMixName = name;
        updateTitle();
    }

    public void setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    public void append(List<?> list) {
        mAdapter.addAll((List) list);
    }

    public void append(int index, List<?> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        Object selected = mAdapter.getItem(mSelectedIndex);
        List<Object> all = new ArrayList<>(mAdapter.getDatas());
        mItemViews.clear();
        all.addAll(Math.min(Math.max(index, 0), all.size()), list);
        mAdapter.replace(all);
        updateSelected(selected);
    }

    private void updateSelected(Object selected) {
        mSelected = selected;
        mSelectedIndex = selected == null ? -1 : mAdapter.indexOf(selected);
        for (Map.Entry<Object, DrawMixItemView> entry : mItemViews.entrySet()) {
            entry.getValue().setSelected(entry.getKey() == selected);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void updateTitle() {
        String name = mMixName == null ? "" : mMixName;
        mTvTitle.setText(mMixTotal > 0 ? name + " · " + mMixTotal : name);
    }
}

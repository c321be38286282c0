package com.bytedance.sdk.dp.core.business.view.rv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.core.business.view.rv.base.BaseViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv.base.IMultiItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items of several kinds: each item is shown by the first {@link IMultiItemView} that takes it.
 */
public abstract class MultiItemTypeAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    private final List<Object> mDatas = new ArrayList<>();
    private final List<IMultiItemView> mItemViews = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private DataChangedCallback mDataChangedCallback;

    protected MultiItemTypeAdapter() {
    }

    public MultiItemTypeAdapter(Context context) {
        mContext = context;
        addItemViews(buildMultiItemViews());
    }

    protected abstract List<IMultiItemView> buildMultiItemViews();

    public void addItemViews(List<IMultiItemView> itemViews) {
        if (itemViews != null) {
            mItemViews.addAll(itemViews);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setDataChangedCallBack(DataChangedCallback callback) {
        mDataChangedCallback = callback;
    }

    public List<Object> getDataList() {
        return mDatas;
    }

    public void addAll(List<?> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = mDatas.size();
        if (mDataChangedCallback != null) {
            mDataChangedCallback.onPreChanged();
            mDataChangedCallback.onItemRangePreInserted(start, items.size());
        }
        mDatas.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void insert(int position, Object item) {
        if (item == null || position < 0 || position > mDatas.size()) {
            return;
        }
        if (mDataChangedCallback != null) {
            mDataChangedCallback.onPreChanged();
            mDataChangedCallback.onItemRangePreInserted(position, 1);
        }
        mDatas.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        if (mDataChangedCallback != null) {
            mDataChangedCallback.onPreChanged();
            mDataChangedCallback.onItemRangePreRemoved(position, 1);
        }
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    public void remove(Object item) {
        remove(mDatas.indexOf(item));
    }

    public void replace(List<?> items) {
        if (mDataChangedCallback != null) {
            mDataChangedCallback.onPreChanged();
        }
        mDatas.clear();
        if (items != null) {
            mDatas.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void removeAll() {
        if (mDataChangedCallback != null) {
            mDataChangedCallback.onPreChanged();
            mDataChangedCallback.onItemRangePreRemoved(0, mDatas.size());
        }
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        removeAll();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mDatas.get(position);
        for (int i = 0; i < mItemViews.size(); i++) {
            if (mItemViews.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalStateException("no item view for " + item + " at " + position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object layout = mItemViews.get(viewType).getItemViewLayoutId();
        View view;
        if (layout instanceof View) {
            view = (View) layout;
        } else if (layout instanceof Integer) {
            view = LayoutInflater.from(parent.getContext()).inflate((Integer) layout, parent, false);
        } else {
            throw new IllegalStateException("getItemViewLayoutId() must return a layout id or a View");
        }
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final IMultiItemView itemView = mItemViews.get(holder.getItemViewType());
        itemView.bindViewHolder(holder, mDatas.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos < 0 || pos >= mDatas.size()) {
                    return;
                }
                Object item = mDatas.get(pos);
                itemView.onItemClick(holder, item, pos);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, item, holder, pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener == null || pos < 0 || pos >= mDatas.size()) {
                    return false;
                }
                return mOnItemClickListener.onItemLongClick(v, mDatas.get(pos), holder, pos);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object item, BaseViewHolder holder, int position);

        boolean onItemLongClick(View view, Object item, BaseViewHolder holder, int position);
    }

    /**
     * Told before the list's items change.
     */
    public interface DataChangedCallback {
        void onPreChanged();

        void onItemRangePreInserted(int positionStart, int itemCount);

        void onItemRangePreRemoved(int positionStart, int itemCount);
    }
}

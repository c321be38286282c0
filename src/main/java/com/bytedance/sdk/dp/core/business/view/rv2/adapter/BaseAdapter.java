package com.bytedance.sdk.dp.core.business.view.rv2.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.core.business.view.rv2.base.CommonViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemView;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemViewFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A list whose rows the {@link ItemViewFactory} makes from the data; the row's layout is its view type.
 */
public class BaseAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    private final ItemViewFactory mFactory;
    private final List<T> mDatas = new ArrayList<>();
    private final List<ItemView<?>> mItemViews = new ArrayList<>();
    private final SparseArray<ItemView<?>> mTypes = new SparseArray<>();
    private final Map<CommonViewHolder, ItemView<?>> mBound = new WeakHashMap<>();
    private OnItemClickListener mOnItemClickListener;
    private DataChangedCallback mDataChangedCallback;

    public BaseAdapter(ItemViewFactory factory) {
        mFactory = factory;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setDataChangedCallBack(DataChangedCallback callback) {
        mDataChangedCallback = callback;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<ItemView> getItemViews() {
        return (List) mItemViews;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public T getItem(int position) {
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    public void addAll(List<? extends T> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        int start = mDatas.size();
        int added = 0;
        for (T data : datas) {
            ItemView<?> itemView = mFactory == null ? null : mFactory.create(data);
            if (itemView == null) {
                continue;
            }
            mDatas.add(data);
            mItemViews.add(itemView);
            added++;
        }
        if (added > 0) {
            if (mDataChangedCallback != null) {
                mDataChangedCallback.onItemRangePreInserted(start, added);
            }
            notifyItemRangeInserted(start, added);
        }
    }

    public void add(T data) {
        addAll(java.util.Collections.singletonList(data));
    }

    public int indexOf(Object data) {
        return mDatas.indexOf(data);
    }

    public void replace(List<? extends T> datas) {
        mDatas.clear();
        mItemViews.clear();
        notifyDataSetChanged();
        addAll(datas);
    }

    public void remove(Object data) {
        int index = mDatas.indexOf(data);
        if (index < 0) {
            return;
        }
        if (mDataChangedCallback != null) {
            mDataChangedCallback.onItemRangePreRemoved(index, 1);
        }
        mDatas.remove(index);
        mItemViews.remove(index);
        notifyItemRemoved(index);
    }

    public void removeAll() {
        if (mDataChangedCallback != null) {
            mDataChangedCallback.onPreChanged();
        }
        mDatas.clear();
        mItemViews.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItemViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        ItemView<?> itemView = mItemViews.get(position);
        int type = itemView.getLayoutRes();
        mTypes.put(type, itemView);
        return type;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        ItemView<?> itemView = mTypes.get(viewType);
        if (itemView != null) {
            itemView.resizeView(view);
        }
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommonViewHolder holder, int position) {
        final ItemView<?> itemView = mItemViews.get(position);
        ItemView<?> previous = mBound.put(holder, itemView);
        if (previous != null && previous != itemView) {
            previous.unbind(holder);
        }
        itemView.bind(holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos < 0 || pos >= mItemViews.size()) {
                    return;
                }
                mItemViews.get(pos).onItemClick(holder, pos);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, mDatas.get(pos), holder, pos);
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

    @Override
    public void onViewRecycled(CommonViewHolder holder) {
        super.onViewRecycled(holder);
        ItemView<?> itemView = mBound.remove(holder);
        if (itemView != null) {
            itemView.unbind(holder);
        }
    }

    public interface DataChangedCallback {
        void onItemRangePreInserted(int positionStart, int itemCount);

        void onItemRangePreRemoved(int positionStart, int itemCount);

        void onPreChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object data, CommonViewHolder holder, int position);

        boolean onItemLongClick(View view, Object data, CommonViewHolder holder, int position);
    }
}

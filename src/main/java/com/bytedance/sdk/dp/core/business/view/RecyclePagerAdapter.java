package com.bytedance.sdk.dp.core.business.view;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A pager adapter whose pages are {@link Holder}s: each page's view carries its holder as its tag, and the views
 * of removed pages are kept per view type and handed to the next page of that type.
 */
public abstract class RecyclePagerAdapter<DT> extends PagerAdapter {
    protected final List<DT> mList = new ArrayList<>();
    private final SparseArray<LinkedList<Holder<DT>>> mCache = new SparseArray<>();

    protected abstract Holder<DT> createHolder(int viewType);

    protected int getItemViewType(int position) {
        return 0;
    }

    public DT getItemData(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    public List<DT> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object instanceof Holder && ((Holder) object).mItemView == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int type = getItemViewType(position);
        LinkedList<Holder<DT>> cached = mCache.get(type);
        Holder<DT> holder = cached == null || cached.isEmpty() ? null : cached.removeFirst();
        DT data = getItemData(position);
        if (holder == null) {
            holder = createHolder(type);
            holder.mViewType = type;
            Object layout = holder.getLayoutId();
            if (layout instanceof View) {
                holder.mItemView = (View) layout;
            } else {
                holder.mItemView = LayoutInflater.from(container.getContext())
                        .inflate((Integer) layout, container, false);
            }
            holder.mItemView.setTag(holder);
            holder.mPosition = position;
            holder.mData = data;
            holder.createHolder(data, position, holder.mItemView);
        }
        holder.mPosition = position;
        holder.mData = data;
        container.addView(holder.mItemView);
        holder.bindHolder(position == mCurrentPosition, data, position, holder.mItemView);
        return holder;
    }

    private int mCurrentPosition = -1;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentPosition = position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void destroyItem(ViewGroup container, int position, Object object) {
        Holder<DT> holder = (Holder<DT>) object;
        container.removeView(holder.mItemView);
        holder.destroy();
        holder.mPosition = -1;
        LinkedList<Holder<DT>> cached = mCache.get(holder.mViewType);
        if (cached == null) {
            cached = new LinkedList<>();
            mCache.put(holder.mViewType, cached);
        }
        cached.add(holder);
    }

    /**
     * A page whose item is still in the list keeps its view (moved to the item's new place); the others are rebuilt.
     */
    @Override
    @SuppressWarnings("unchecked")
    public int getItemPosition(Object object) {
        if (object instanceof Holder) {
            Holder<DT> holder = (Holder<DT>) object;
            int index = holder.mData == null ? -1 : mList.indexOf(holder.mData);
            if (index >= 0 && getItemViewType(index) == holder.mViewType) {
                int old = holder.mPosition;
                holder.mPosition = index;
                return index == old ? POSITION_UNCHANGED : index;
            }
        }
        return POSITION_NONE;
    }

    public void removeCache() {
        mCache.clear();
    }

    public abstract static class Holder<DT> {
        View mItemView;
        DT mData;
        int mPosition = -1;
        int mViewType;

        protected abstract Object getLayoutId();

        protected abstract void createHolder(DT data, int position, View itemView);

        protected abstract void bindHolder(boolean setUserVisible, DT data, int position, View itemView);

        protected void destroy() {
        }

        public int getAdapterPosition() {
            return mPosition;
        }

        public View getItemView() {
            return mItemView;
        }

        public DT getData() {
            return mData;
        }
    }
}

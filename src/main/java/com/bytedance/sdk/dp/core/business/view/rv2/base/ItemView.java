package com.bytedance.sdk.dp.core.business.view.rv2.base;

import android.view.View;

/**
 * One row of a {@link com.bytedance.sdk.dp.core.business.view.rv2.adapter.BaseAdapter}: its data, its layout and
 * how the data is shown in it.
 */
public abstract class ItemView<T> {
    protected final T mData;

    public ItemView(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    public abstract int getLayoutRes();

    public abstract void bind(CommonViewHolder holder);

    /**
     * Called once on a newly inflated row view of this layout.
     */
    public void resizeView(View view) {
    }

    /**
     * The row view leaves this item (recycled for another).
     */
    public void unbind(CommonViewHolder holder) {
    }

    public void onItemClick(CommonViewHolder holder, int position) {
    }
}

package com.bytedance.sdk.dp.core.business.view.rv.base;

/**
 * One kind of row of a {@link com.bytedance.sdk.dp.core.business.view.rv.adapter.MultiItemTypeAdapter}: which
 * items it shows, its layout (a layout id or a View) and how it binds an item.
 */
public abstract class IMultiItemView {

    public abstract Object getItemViewLayoutId();

    public abstract boolean isForViewType(Object item, int position);

    public abstract void bindViewHolder(BaseViewHolder holder, Object item, int position);

    public void onItemClick(BaseViewHolder holder, Object item, int position) {
    }
}

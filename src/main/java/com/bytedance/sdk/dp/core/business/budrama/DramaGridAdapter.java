/*
 * Registers one DramaItemView as this adapter's only item type and hands it the RecyclerView that
 * the adapter fills.
 */
package com.bytedance.sdk.dp.core.business.budrama;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.bytedance.sdk.dp.core.business.view.rv.adapter.MultiItemTypeAdapter;
import com.bytedance.sdk.dp.core.business.view.rv.base.IMultiItemView;

import java.util.ArrayList;
import java.util.List;

public class DramaGridAdapter extends MultiItemTypeAdapter {

    private DramaItemView mDramaItemView;

    public DramaGridAdapter(Context context, RecyclerView recyclerView) {
        mContext = context;
        // buildMultiItemViews assigns mDramaItemView as a side effect, so it must run before
        // setContainer below, or that call would hit null.
        addItemViews(buildMultiItemViews());
        mDramaItemView.setContainer(recyclerView);
    }

    @Override
    protected List<IMultiItemView> buildMultiItemViews() {
        List<IMultiItemView> views = new ArrayList<>();
        views.add(mDramaItemView = new DramaItemView());
        return views;
    }
}

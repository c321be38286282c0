package com.bytedance.sdk.dp.core.business.bugrid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.view.rv.adapter.MultiItemTypeAdapter;
import com.bytedance.sdk.dp.core.business.view.rv.base.IMultiItemView;
import com.bytedance.sdk.dp.model.Feed;

import java.util.ArrayList;
import java.util.List;

class GridAdapter extends MultiItemTypeAdapter {

    private GridItemView mGridItemView;

    public GridAdapter(Context context, GridItemListener listener, DPWidgetGridParams params,
                       RecyclerView container, AdKey adKey, String category) {
        super(context);
        if (mGridItemView != null) {
            mGridItemView.setContainer(container);
            mGridItemView.setListener(listener);
            mGridItemView.setParams(params);
        }
    }

    @Override
    protected List<IMultiItemView> buildMultiItemViews() {
        mGridItemView = new GridItemView();
        List<IMultiItemView> views = new ArrayList<>(1);
        views.add(mGridItemView);
        return views;
    }

    public void setParams(DPWidgetGridParams params, String category, AdKey adKey) {
        if (mGridItemView != null) {
            mGridItemView.setParams(params);
        }
    }

    public interface GridItemListener {
        /**
         * @param view the close button (the dislike dialog points at it), null: remove without asking
         */
        void onItemClose(View view, int position, Feed feed);

        void onEnterAuthorPage(Feed feed, int position);
    }
}

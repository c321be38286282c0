/*
 * A list adapter whose only item view is SearchWordItemView, so it shows SearchWord items and
 * nothing else.
 */
package com.bytedance.sdk.dp.core.business.bunewsdetail;

import android.content.Context;

import com.bytedance.sdk.dp.core.business.view.rv.adapter.MultiItemTypeAdapter;
import com.bytedance.sdk.dp.core.business.view.rv.base.IMultiItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 搜索文章搜索关键字
 */
@Deprecated
public class SearchWordsAdapter extends MultiItemTypeAdapter {

    private SearchWordItemView mSearchWordItemView;

    public SearchWordsAdapter(Context context) {
        super(context);
    }

    @Override
    protected List<IMultiItemView> buildMultiItemViews() {
        List<IMultiItemView> multiItemViews = new ArrayList<>();
        // Each call to buildMultiItemViews creates a new item view and stores the latest one in
        // the field.
        mSearchWordItemView = new SearchWordItemView();
        multiItemViews.add(mSearchWordItemView);
        return multiItemViews;
    }
}

package com.bytedance.sdk.dp.core.business.bunewsdetail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.sdk.dp.utils.UIUtil;

import java.util.List;

public class DPNewsRelatedView extends LinearLayout {
    private final TextView mTitle;
    private final RecyclerView mRecyclerView;
    private final RelatedAdapter mAdapter;

    public DPNewsRelatedView(Context context) {
        this(context, null);
    }

    public DPNewsRelatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitle = new TextView(context);
        mTitle.setText(R.string.ttdp_news_related_title);
        mTitle.setPadding(UIUtil.dp2px(15), UIUtil.dp2px(10), 0, 0);
        mTitle.setVisibility(View.GONE);
        addView(mTitle);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new RelatedAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(RelatedAdapter.IRelatedListener listener) {
        mAdapter.setListener(listener);
    }

    public void setMaxShow(int count) {
        mAdapter.setMaxShow(count);
    }

    public boolean hasHideData() {
        return mAdapter.hasHideData();
    }

    public void refresh(List data) {
        mAdapter.replace(data);
        mTitle.setVisibility(mAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public void remove(int position) {
        mAdapter.remove(position);
    }
}

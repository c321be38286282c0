package com.bytedance.sdk.dp.core.business.view.news;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.sdk.dp.core.business.view.refresh.DPDmtRefreshView;

/**
 * The pull-to-refresh header of the news and live lists.
 */
public class DPNewsRefreshView extends DPDmtRefreshView {

    public DPNewsRefreshView(Context context) {
        super(context);
    }

    public DPNewsRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBgColor(int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes));
    }
}

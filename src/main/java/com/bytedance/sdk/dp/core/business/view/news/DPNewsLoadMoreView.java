package com.bytedance.sdk.dp.core.business.view.news;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The "loading more" footer of the news and live lists (its look comes from its layout).
 */
public class DPNewsLoadMoreView extends LinearLayout {

    public DPNewsLoadMoreView(Context context) {
        super(context);
    }

    public DPNewsLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.bytedance.sdk.dp.core.business.view.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager under a {@link NewsPagerSlidingTab}.
 */
public class NewsViewPager extends ViewPager {

    public NewsViewPager(Context context) {
        super(context);
    }

    public NewsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

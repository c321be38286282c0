package com.bytedance.sdk.dp.core.business.view.tab;

import com.bytedance.sdk.dp.core.business.base.FragProxy;

/**
 * One page of a {@link NewsTabFragPagerAdapter}: its tab, and its page once made.
 */
public class NewsTabFragDelegate {
    private final NewsPagerSlidingTab.Tab mTab;
    private FragProxy mFragProxy;

    public NewsTabFragDelegate(NewsPagerSlidingTab.Tab tab) {
        mTab = tab;
    }

    public NewsPagerSlidingTab.Tab getTab() {
        return mTab;
    }

    FragProxy getFragProxy() {
        return mFragProxy;
    }

    void setFragProxy(FragProxy fragProxy) {
        mFragProxy = fragProxy;
    }
}

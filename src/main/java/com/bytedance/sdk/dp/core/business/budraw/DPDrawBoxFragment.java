package com.bytedance.sdk.dp.core.business.budraw;

import com.bytedance.sdk.dp.core.business.view.refresh.IRefreshView;
import com.bytedance.sdk.dp.core.business.view.tab.NewsPagerSlidingTab;

/**
 * The draw box: the recommend and follow draw pages under one title bar of tabs.
 */
public class DPDrawBoxFragment {

    /**
     * What a draw page inside the box reads from the box.
     */
    public interface IDrawBoxListener {
        IRefreshView getRefresh();

        void onFinishRefresh();

        String getEnterType();

        ITitleBar getTitleBar();
    }

    public interface ITitleBar {
        NewsPagerSlidingTab getTabsSlidingView();
    }
}

/*
 * Native-data form of a banner item. enterDetail opens the full-screen draw player for the feed
 * with the small-card code ids, then reports a component click and an active log for the params'
 * scene, and does nothing when there is no feed.
 */
package com.bytedance.sdk.dp.core.business.bucomponent.banner;

import com.bytedance.sdk.dp.DPWidgetBannerParams;
import com.bytedance.sdk.dp.base.dynamic.DynamicManager;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.business.ActiveLog;
import com.bytedance.sdk.dp.core.business.bunative.BaseNativeData;
import com.bytedance.sdk.dp.core.business.reporter.ComponentReporter;
import com.bytedance.sdk.dp.model.Feed;

public class BannerNativeData extends BaseNativeData {
    private final DPWidgetBannerParams mParams;
    private final ActiveLog mActiveLog;

    public BannerNativeData(Feed feed, String category, DPWidgetBannerParams params) {
        super(feed, category);
        mParams = params;
        // Built once per instance from the category stored by the base class.
        mActiveLog = new ActiveLog(null, mCategory, "banner", null);
    }

    @Override
    public void enterDetail() {
        if (mFeed == null) {
            return;
        }
        // mParams is read here without a check, so it must be non-null whenever a feed is present.
        DPDrawPlayActivity.go4Banner(mFeed, DynamicManager.getInstance().getSmallCardDrawCodeId(),
                DynamicManager.getInstance().getSmallCardDrawNativeCodeId(),
                mParams.mScene, mParams.mListener, mParams.mAdListener);
        ComponentReporter.reportComponentClick("video_banner",
                mParams.mComponentPosition, mParams.mScene, mFeed, null);
        mActiveLog.active(mParams.mScene);
    }
}

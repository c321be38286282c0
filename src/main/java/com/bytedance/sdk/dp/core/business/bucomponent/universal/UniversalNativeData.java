/*
 * Wraps one feed as a native data item for the universal-interface widget. enterDetail opens
 * DPDrawPlayActivity on that feed and passes along the params' luck-view flag, then reports the
 * click and logs an active event for the scene.
 */
package com.bytedance.sdk.dp.core.business.bucomponent.universal;

import com.bytedance.sdk.dp.DPWidgetUniversalParams;
import com.bytedance.sdk.dp.base.dynamic.DynamicManager;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.business.ActiveLog;
import com.bytedance.sdk.dp.core.business.bunative.BaseNativeData;
import com.bytedance.sdk.dp.core.business.reporter.ComponentReporter;
import com.bytedance.sdk.dp.model.Feed;

public class UniversalNativeData extends BaseNativeData {

    private final DPWidgetUniversalParams mParams;
    private final ActiveLog mActiveLog;

    public UniversalNativeData(Feed feed, String category, DPWidgetUniversalParams params) {
        super(feed, category);
        mParams = params;
        mActiveLog = new ActiveLog(null, mCategory, "universal_interface", null);
    }

    @Override
    public void enterDetail() {
        // A missing feed ends the call before anything is opened, reported or logged.
        if (mFeed == null) {
            return;
        }
        // Both code ids are read from DynamicManager on each click.
        DPDrawPlayActivity.go4UniversalInterface(mFeed,
                DynamicManager.getInstance().getSmallCardDrawCodeId(),
                DynamicManager.getInstance().getSmallCardDrawNativeCodeId(),
                mParams.mScene, mParams.mListener, mParams.mAdListener, mParams.mDisableLuckView);
        ComponentReporter.reportComponentClick("video_universal_interface", mParams.mComponentPosition,
                mParams.mScene, mFeed, null);
        mActiveLog.active(mParams.mScene);
    }
}

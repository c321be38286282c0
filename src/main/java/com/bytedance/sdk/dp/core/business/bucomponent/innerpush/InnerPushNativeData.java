/*
 * Lets a caller open the inner push feed item from its own UI. enterDetail does what a tap on the
 * push view does: it opens the draw player, reports the click and logs activation under the
 * inapp_push key.
 */
package com.bytedance.sdk.dp.core.business.bucomponent.innerpush;

import com.bytedance.sdk.dp.DPWidgetInnerPushParams;
import com.bytedance.sdk.dp.base.dynamic.DynamicManager;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.business.ActiveLog;
import com.bytedance.sdk.dp.core.business.bunative.BaseNativeData;
import com.bytedance.sdk.dp.core.business.reporter.ComponentReporter;
import com.bytedance.sdk.dp.model.Feed;

public class InnerPushNativeData extends BaseNativeData {

    private final DPWidgetInnerPushParams mParams;
    private final ActiveLog mActiveLog;

    public InnerPushNativeData(Feed feed, String category, DPWidgetInnerPushParams params) {
        super(feed, category);
        mParams = params;
        mActiveLog = new ActiveLog(null, mCategory, "inapp_push", null);
    }

    @Override
    public void enterDetail() {
        // Without a feed the call does nothing, so no click or activation is reported.
        if (mFeed == null) return;
        DPDrawPlayActivity.go4InnerPush(mFeed,
                DynamicManager.getInstance().getSmallCardDrawCodeId(),
                DynamicManager.getInstance().getSmallCardDrawNativeCodeId(),
                mParams.mScene,
                mParams.mListener, mParams.mAdListener);
        ComponentReporter.reportComponentClick("video_inner_push", mParams.mComponentPosition, mParams.mScene, mFeed, null);
        mActiveLog.active(mParams.mScene);
    }
}

/*
 * Wraps one feed as a native data item for the text-chain widget. enterDetail opens
 * DPDrawPlayActivity on that feed, reports the click and logs an active event under the widget's
 * scene.
 */
package com.bytedance.sdk.dp.core.business.bucomponent.textlink;

import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.base.dynamic.DynamicManager;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.business.ActiveLog;
import com.bytedance.sdk.dp.core.business.bunative.BaseNativeData;
import com.bytedance.sdk.dp.core.business.reporter.ComponentReporter;
import com.bytedance.sdk.dp.model.Feed;

public class TextChainNativeData extends BaseNativeData {

    private DPWidgetTextChainParams mParams;
    private final ActiveLog mActiveLog;

    public TextChainNativeData(Feed feed, String category, DPWidgetTextChainParams params) {
        super(feed, category);
        mParams = params;
        mActiveLog = new ActiveLog(null, mCategory, "textlink", null);
    }

    @Override
    public void enterDetail() {
        // Without a feed there is nothing to open, so no click is reported or logged either.
        if (mFeed == null) {
            return;
        }
        // The two code ids are read from DynamicManager on each click, not when the item is built.
        DPDrawPlayActivity.go4TextChain(mFeed,
                DynamicManager.getInstance().getSmallCardDrawCodeId(),
                DynamicManager.getInstance().getSmallCardDrawNativeCodeId(),
                mParams.mScene, mParams.mListener, mParams.mAdListener);
        ComponentReporter.reportComponentClick("video_text_chain", mParams.mComponentPosition,
                mParams.mScene, mFeed, null);
        mActiveLog.active(mParams.mScene);
    }
}

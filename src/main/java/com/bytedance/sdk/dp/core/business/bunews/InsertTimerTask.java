package com.bytedance.sdk.dp.core.business.bunews;

import android.os.Handler;

import com.bytedance.sdk.dp.core.business.ad.AdKey;

/**
 * The interstitial ad timing of one news list (by its ad key): whether the list's tab and its news detail page
 * are on screen, the two places the interstitial may show.
 */
public class InsertTimerTask {
    private Handler mHandler;
    private AdKey mAdKey;
    private volatile boolean mCanShow4Tab;
    private volatile boolean mCanShow4ActivityDetail;

    public InsertTimerTask(Handler handler, AdKey adKey) {
        mHandler = handler;
        mAdKey = adKey;
    }

    public void setCanShow4Tab(boolean canShow) {
        mCanShow4Tab = canShow;
    }

    public void setCanShow4ActivityDetail(boolean canShow) {
        mCanShow4ActivityDetail = canShow;
    }

    public void release() {
        mHandler = null;
        mAdKey = null;
        mCanShow4Tab = false;
        mCanShow4ActivityDetail = false;
    }
}

/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). A custom network
 * adapter of full-screen video ads: the mediation loads it with the slot and the network's config, then shows it.
 */
package com.bytedance.msdk.api.v2.ad.custom.fullvideo;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

public abstract class GMCustomFullVideoAdapter extends GMCustomBaseAdapter {
    public abstract void load(Context context, GMAdSlotFullVideo adSlot, GMCustomServiceConfig serviceConfig);

    public abstract void showAd(android.app.Activity activity);

    public abstract com.bytedance.msdk.api.v2.GMAdConstant.AdIsReadyStatus isReadyStatus();

    public void callAdVideoCache() {
    }

    public void callFullVideoAdShow() {
    }

    public void callFullVideoAdClick() {
    }

    public void callFullVideoAdClosed() {
    }

    public void callFullVideoComplete() {
    }

    public void callFullVideoError() {
    }

    public void callFullVideoRewardVerify(com.bytedance.msdk.api.reward.RewardItem item) {
    }

    public void callFullVideoSkippedVideo() {
    }
}

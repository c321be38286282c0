/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). A custom network
 * adapter of rewarded video ads: the mediation loads it with the slot and the network's config, then shows it.
 */
package com.bytedance.msdk.api.v2.ad.custom.reward;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public abstract class GMCustomRewardAdapter extends GMCustomBaseAdapter {
    public abstract void load(Context context, GMAdSlotRewardVideo adSlot, GMCustomServiceConfig serviceConfig);

    public abstract void showAd(android.app.Activity activity);

    public abstract com.bytedance.msdk.api.v2.GMAdConstant.AdIsReadyStatus isReadyStatus();

    public void callAdVideoCache() {
    }

    public void callRewardedAdShow() {
    }

    public void callRewardClick() {
    }

    public void callRewardedAdClosed() {
    }

    public void callRewardVideoComplete() {
    }

    public void callRewardVideoError() {
    }

    public void callRewardVerify(com.bytedance.msdk.api.reward.RewardItem item) {
    }

    public void callRewardSkippedVideo() {
    }
}

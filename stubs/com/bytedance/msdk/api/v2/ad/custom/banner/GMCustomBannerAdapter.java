/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). A custom network
 * adapter of banner ads: the mediation loads it with the slot and the network's config, then shows it.
 */
package com.bytedance.msdk.api.v2.ad.custom.banner;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public abstract class GMCustomBannerAdapter extends GMCustomBaseAdapter {
    public abstract void load(Context context, GMAdSlotBanner adSlot, GMCustomServiceConfig serviceConfig);

    public abstract android.view.View getAdView();

    public abstract com.bytedance.msdk.api.v2.GMAdConstant.AdIsReadyStatus isReadyStatus();

    public void callBannerAdShow() {
    }

    public void callBannerAdClicked() {
    }

    public void callBannerAdClosed() {
    }

    public void callBannerAdOpened() {
    }

    public void callBannerAdLeftApplication() {
    }
}

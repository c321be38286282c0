/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). What a banner load ends with.
 */
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.AdError;

public interface GMBannerAdLoadCallback {
    void onAdLoaded();

    void onAdFailedToLoad(AdError adError);
}

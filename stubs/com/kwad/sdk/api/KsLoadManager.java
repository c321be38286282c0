/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, not served by any registry). Loads ads.
 */
package com.kwad.sdk.api;

import java.util.List;

public interface KsLoadManager {
    void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener);

    interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }
}

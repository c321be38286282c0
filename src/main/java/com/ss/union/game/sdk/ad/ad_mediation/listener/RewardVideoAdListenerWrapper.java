/*
 * Wraps a caller's reward video listener. Each of the error, load and cached callbacks is
 * forwarded to that listener when it is non-null and then reported with the constructor's codeId
 * and the "reward" tag. The forward always comes first, so the caller sees the event before it is
 * reported.
 */
package com.ss.union.game.sdk.ad.ad_mediation.listener;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

public class RewardVideoAdListenerWrapper implements LGMediationAdService.MediationRewardVideoAdListener {
    private String codeId;
    private LGMediationAdService.MediationRewardVideoAdListener listener;

    public RewardVideoAdListenerWrapper(String codeId, LGMediationAdService.MediationRewardVideoAdListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onError(errorCode, errorMsg);
        }
        AdEventReporter.reportLoadFailure(codeId, "reward", String.valueOf(errorCode), errorMsg);
    }

    @Override
    public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
        if (listener != null) {
            listener.onRewardVideoAdLoad(ad);
        }
        AdEventReporter.reportLoadSuccess(codeId, "reward");
    }

    @Override
    public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
        if (listener != null) {
            listener.onRewardVideoCached(ad);
        }
        // Caching has its own report call, so one reward ad that loads and then caches produces
        // two reports.
        AdEventReporter.reportLoadCached(codeId, "reward");
    }
}

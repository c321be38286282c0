/*
 * Wraps a caller's banner listener so each load outcome is passed on to it and also reported under
 * the slot's codeId with the "banner" tag. The caller's listener may be null, and reporting
 * happens either way, after the forward.
 */
package com.ss.union.game.sdk.ad.ad_mediation.listener;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;

public class BannerAdListenerWrapper implements LGMediationAdService.MediationBannerAdListener {
    private String codeId;
    private LGMediationAdService.MediationBannerAdListener listener;

    public BannerAdListenerWrapper(String codeId, LGMediationAdService.MediationBannerAdListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onError(errorCode, errorMsg);
        }
        // Runs after the forward, so if the caller's callback throws, this failure is never
        // reported.
        AdEventReporter.reportLoadFailure(codeId, "banner", String.valueOf(errorCode), errorMsg);
    }

    @Override
    public void onBannerAdLoad(LGMediationAdBannerAd ad) {
        if (listener != null) {
            listener.onBannerAdLoad(ad);
        }
        AdEventReporter.reportLoadSuccess(codeId, "banner");
    }
}

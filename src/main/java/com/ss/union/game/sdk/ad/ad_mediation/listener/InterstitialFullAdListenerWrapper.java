/*
 * Wraps a caller's interstitial-full listener. Errors, loads and cache completions are forwarded
 * when the listener is non-null. Each is then reported under the constructor's codeId with the
 * "interstitialfull" tag, and caching is kept as its own event apart from load success.
 */
package com.ss.union.game.sdk.ad.ad_mediation.listener;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;

public class InterstitialFullAdListenerWrapper implements LGMediationAdService.MediationInterstitialFullAdListener {
    private String codeId;
    private LGMediationAdService.MediationInterstitialFullAdListener listener;

    public InterstitialFullAdListenerWrapper(String codeId, LGMediationAdService.MediationInterstitialFullAdListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onError(errorCode, errorMsg);
        }
        // The int error code is turned into its decimal string, for example -1 becomes "-1", and
        // the message is passed on as given.
        AdEventReporter.reportLoadFailure(codeId, "interstitialfull", String.valueOf(errorCode), errorMsg);
    }

    @Override
    public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad) {
        if (listener != null) {
            listener.onInterstitialFullAdLoad(ad);
        }
        AdEventReporter.reportLoadSuccess(codeId, "interstitialfull");
    }

    @Override
    public void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad) {
        if (listener != null) {
            listener.onInterstitialFullCached(ad);
        }
        AdEventReporter.reportLoadCached(codeId, "interstitialfull");
    }
}

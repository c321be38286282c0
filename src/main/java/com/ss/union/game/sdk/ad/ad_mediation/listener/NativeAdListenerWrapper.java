/*
 * Wraps a caller's native ad listener. Errors and loaded ad lists are forwarded when the listener
 * is non-null, and each outcome is then reported under codeId with the "native" tag.
 */
package com.ss.union.game.sdk.ad.ad_mediation.listener;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;

import java.util.List;

public class NativeAdListenerWrapper implements LGMediationAdService.MediationNativeAdListener {
    private String codeId;
    private LGMediationAdService.MediationNativeAdListener listener;

    public NativeAdListenerWrapper(String codeId, LGMediationAdService.MediationNativeAdListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onError(errorCode, errorMsg);
        }
        AdEventReporter.reportLoadFailure(codeId, "native", String.valueOf(errorCode), errorMsg);
    }

    @Override
    public void onNativeAdLoad(List<LGMediationAdNativeAd> ads) {
        if (listener != null) {
            listener.onNativeAdLoad(ads);
        }
        // One success report is made per callback whatever the list size, so a batch of three ads
        // and an empty list each count once.
        AdEventReporter.reportLoadSuccess(codeId, "native");
    }
}

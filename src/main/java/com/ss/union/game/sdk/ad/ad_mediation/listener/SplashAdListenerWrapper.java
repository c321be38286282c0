/*
 * Wraps a caller's splash listener and reports each outcome under codeId with the "splash" tag.
 * Errors and timeouts both go through the failure report, and successful loads go through the
 * success report.
 */
package com.ss.union.game.sdk.ad.ad_mediation.listener;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

public class SplashAdListenerWrapper implements LGMediationAdService.MediationSplashAdListener {
    private String codeId;
    private LGMediationAdService.MediationSplashAdListener listener;

    public SplashAdListenerWrapper(String codeId, LGMediationAdService.MediationSplashAdListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onError(errorCode, errorMsg);
        }
        AdEventReporter.reportLoadFailure(codeId, "splash", String.valueOf(errorCode), errorMsg);
    }

    @Override
    public void onTimeout() {
        if (listener != null) {
            listener.onTimeout();
        }
        // A timeout has no error code of its own, so a fixed code and message are reported
        // instead. Timeouts are therefore counted among load failures and can't be told apart by a
        // real error code.
        AdEventReporter.reportLoadFailure(codeId, "splash", String.valueOf(-99999), "未知错误");
    }

    @Override
    public void onSplashAdLoad(LGMediationAdSplashAd ad) {
        if (listener != null) {
            listener.onSplashAdLoad(ad);
        }
        AdEventReporter.reportLoadSuccess(codeId, "splash");
    }
}

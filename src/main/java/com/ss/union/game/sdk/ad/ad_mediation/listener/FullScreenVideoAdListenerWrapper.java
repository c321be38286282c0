/*
 * Wraps a caller's full-screen video listener. Each callback forwards to that listener when it is
 * non-null, then makes one report call tagged "fullScreen" with the codeId given at construction.
 * The cached callback uses its own report call, apart from load success, so a load and its later
 * caching are counted as separate events.
 */
package com.ss.union.game.sdk.ad.ad_mediation.listener;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;

public class FullScreenVideoAdListenerWrapper implements LGMediationAdService.MediationFullScreenVideoAdListener {
    private String codeId;
    private LGMediationAdService.MediationFullScreenVideoAdListener listener;

    public FullScreenVideoAdListenerWrapper(String codeId, LGMediationAdService.MediationFullScreenVideoAdListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // A null listener is allowed, and the report below still runs.
        if (listener != null) {
            listener.onError(errorCode, errorMsg);
        }
        AdEventReporter.reportLoadFailure(codeId, "fullScreen", String.valueOf(errorCode), errorMsg);
    }

    @Override
    public void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad) {
        if (listener != null) {
            listener.onFullVideoAdLoad(ad);
        }
        AdEventReporter.reportLoadSuccess(codeId, "fullScreen");
    }

    @Override
    public void onFullVideoCached(LGMediationAdFullScreenVideoAd ad) {
        if (listener != null) {
            listener.onFullVideoCached(ad);
        }
        AdEventReporter.reportLoadCached(codeId, "fullScreen");
    }
}

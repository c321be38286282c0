package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;

/**
 * 开屏广告
 */
public interface LGMediationAdSplashAd {
    void showSplashAd(Activity activity);

    void setInteractionCallback(InteractionCallback callback);

    void destroy();

    GMAdEcpmInfo getEcpm();

    String getPreEcpm();

    interface InteractionCallback {
        void onAdShow();

        void onAdShowFail(int code, String message);

        void onAdClicked();

        void onAdSkip();

        void onAdDismiss();
    }
}

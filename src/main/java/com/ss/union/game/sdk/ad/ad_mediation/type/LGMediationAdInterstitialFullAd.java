package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;

/**
 * 插全屏广告
 */
public interface LGMediationAdInterstitialFullAd {
    void showInterstitialFullAd(Activity activity);

    void setInteractionCallback(InteractionCallback callback);

    boolean isReady();

    void destroy();

    GMAdEcpmInfo getEcpm();

    String getPreEcpm();

    interface InteractionCallback {
        void onInterstitialFullShow(String adInfo);

        void onInterstitialFullShowFail(int code, String message);

        void onInterstitialFullClick();

        void onInterstitialFullClosed();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();
    }
}

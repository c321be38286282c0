package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.GMAdEcpmInfo;

/**
 * 横幅广告
 */
public interface LGMediationAdBannerAd {
    void show(Activity activity, int x, int y);

    void show(ViewGroup parent);

    void remove();

    boolean isReady();

    void setInteractionCallback(InteractionCallback callback);

    String getPreEcpm();

    GMAdEcpmInfo getEcpm();

    interface InteractionCallback {
        void onAdShow(String adInfo);

        void onAdShowFail(int code, String message);

        void onAdClicked();

        void onAdClosed();

        void onAdOpened();

        void onAdLeftApplication();
    }
}

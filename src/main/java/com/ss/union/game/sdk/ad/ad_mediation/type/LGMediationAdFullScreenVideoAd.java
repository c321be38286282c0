package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.TTAdConstant;

/**
 * 全屏视频广告
 */
@Deprecated
public interface LGMediationAdFullScreenVideoAd {
    void showFullScreenVideoAd(Activity activity);

    void showFullScreenVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes ritScenes, String customRitScenes);

    void setInteractionCallback(InteractionCallback callback);

    boolean isReady();

    void destroy();

    GMAdEcpmInfo getEcpm();

    String getPreEcpm();

    interface InteractionCallback {
        void onFullVideoAdShow();

        void onFullVideoAdShowFail(int code, String message);

        void onFullVideoAdClick();

        void onFullVideoAdClosed();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();
    }
}

package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.TTAdConstant;

/**
 * 激励视频广告
 */
public interface LGMediationAdRewardVideoAd {
    void showRewardAd(Activity activity);

    void showRewardAd(Activity activity, TTAdConstant.GroMoreRitScenes ritScenes, String customRitScenes);

    void setInteractionCallback(InteractionCallback callback);

    boolean isReady();

    void destroy();

    GMAdEcpmInfo getEcpm();

    String getPreEcpm();

    interface InteractionCallback {
        void onRewardedAdShow(String adInfo);

        void onRewardedAdShowFail(int code, String message);

        void onRewardClick();

        void onRewardedAdClosed();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}

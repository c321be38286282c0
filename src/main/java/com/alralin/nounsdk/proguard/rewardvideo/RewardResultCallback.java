package com.alralin.nounsdk.proguard.rewardvideo;

import com.bytedance.alralin.reward.api.EcpmInfo;

import org.json.JSONObject;

public interface RewardResultCallback {
    void onShowFail(int errorCode, String errorMsg, boolean isAgainAd);

    void onShow(JSONObject bundle, boolean isAgainAd, EcpmInfo ecpmInfo);

    void onClickClose(boolean isAgainAd);

    void onClickBar(boolean isAgainAd);

    void onVideoComplete(boolean isAgainAd);

    void onSkip(boolean isAgainAd);

    void onRewardSuccess(boolean isAgainAd);
}

package com.alralin.nounsdk.proguard.ad;

import com.bytedance.alralin.reward.api.EcpmInfo;

import org.json.JSONObject;

public interface RewardResultCallback {
    void onShow(JSONObject mediaExtra, boolean isAgainAd, EcpmInfo ecpmInfo);

    void onClick(boolean isAgainAd);

    void onClose(boolean isAgainAd);

    void onVideoComplete(boolean isAgainAd);

    void onError(int code, String message, boolean isAgainAd);

    void onSkip(boolean isAgainAd);

    void onReward(boolean isAgainAd);
}

/*
 * Stand-in for the Pangle / GroMore ad SDK (com.bytedance.sdk.openadsdk): a loaded reward video. It is valid for an
 * hour, shows once in an AdScreen and reports show / click / video end / reward / skip / close to its interaction
 * listener. Loaded with mediation on, it has a mediation manager whose shown eCPM (a random bid of 100.00-999.99 made
 * at load, network "standin") is known once the ad shows; its media extra info is the mediation config's local extra.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.init.IMediationConfig;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class TTRewardVideoAd {
    public static final String REWARD_AMOUNT_KEY = "reward_extra_key_reward_amount";
    public static final String REWARD_NAME_KEY = "reward_extra_key_reward_name";
    static final long VALID_MS = 60L * 60L * 1000L;
    private static final Random RANDOM = new Random();

    private final String codeId;
    private final long expirationTimestamp;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private final MediationAdEcpmInfo ecpm;
    private final MediationRewardManager mediationManager;
    private RewardAdInteractionListener listener;
    private RewardAdInteractionListener playAgainListener;
    private boolean shown;

    TTRewardVideoAd(AdSlot slot, TTAdConfig config) {
        codeId = slot.getCodeId();
        expirationTimestamp = System.currentTimeMillis() + VALID_MS;
        IMediationConfig mediationConfig = config != null ? config.getMediationConfig() : null;
        if (mediationConfig != null && mediationConfig.getLocalExtra() != null) {
            mediaExtraInfo.putAll(mediationConfig.getLocalExtra());
        }
        String bid = String.format(Locale.US, "%.2f", 100 + RANDOM.nextInt(90000) / 100.0);
        ecpm = new MediationAdEcpmInfo(bid, "standin", "standin", codeId, "reward_video");
        if (config != null && config.isUseMediation()) {
            mediationManager = new MediationRewardManager() {
                @Override
                public MediationAdEcpmInfo getShowEcpm() {
                    return shown ? ecpm : null;
                }
            };
        } else {
            mediationManager = null;
        }
    }

    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public MediationRewardManager getMediationManager() {
        return mediationManager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
        this.playAgainListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (shown) {
            Log.w(TTAdSdk.TAG, "reward video " + codeId + " was shown already");
            return;
        }
        if (activity == null || activity.isFinishing()) {
            Log.w(TTAdSdk.TAG, "reward video " + codeId + " has no activity to show in");
            if (listener != null) {
                listener.onVideoError();
            }
            return;
        }
        AdScreen.show(activity, "Stand-in reward video " + codeId, new AdScreen.Listener() {
            @Override
            public void onShow() {
                shown = true;
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }

            @Override
            public void onComplete() {
                if (listener == null) {
                    return;
                }
                listener.onVideoComplete();
                Bundle extra = new Bundle();
                extra.putInt(REWARD_AMOUNT_KEY, 0);
                extra.putString(REWARD_NAME_KEY, "");
                listener.onRewardArrived(true, 0, extra);
                listener.onRewardVerify(true, 0, "", 0, "");
            }

            @Override
            public void onSkip() {
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
    }
}

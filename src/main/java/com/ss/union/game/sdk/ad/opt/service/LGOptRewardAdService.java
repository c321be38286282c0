/*
 * Declares how callers show a rewarded ad from an optimized mediation request, with a per-call
 * listener for playback events. It also exposes the list of code ids used for rewarded ads.
 */
package com.ss.union.game.sdk.ad.opt.service;

import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;

import java.util.List;

public interface LGOptRewardAdService {

    /**
     * 展示激励广告
     *
     * @param expressRewardAd  优化的广告加载竞价配置
     * @param optMediationAdShowListener 广告加载播放时回调
     */
    void showRewardAd(LGOptMediationAdRequestReward expressRewardAd, OptMediationRewardAdListener optMediationAdShowListener);

    /**
     * 获取激励广告相关的codeId
     */
    List<String> getNormalRitReward();

    public interface OptMediationRewardAdListener {
        void onRewardAdShow(String show);
        void onRewardAdShowFailed(int errorCode, String msg);
        /**
         * Reports whether the reward was verified, together with the reward amount and reward
         * name.
         */
        void onRewardVerify(boolean rewardVerify, float amount, String name);
        void onRewardAdClick();
        void onRewardAdClose();
        void onRewardAdSkip();
    }
}

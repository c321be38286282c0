package com.ss.union.game.sdk.ad.opt.callback;

/**
 * The interface Ad reward callback.
 */
public interface RewardAdCallback extends AdShowCallback {

    void onVideoSkipped();

    /**
     * Called even when validRewardFlag is false; check it before granting.
     */
    void onRewardVerified(boolean validRewardFlag, float rewardAmount, String rewardName);
}

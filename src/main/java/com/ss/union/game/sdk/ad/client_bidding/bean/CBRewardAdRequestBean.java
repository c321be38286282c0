/*
 * Carries a rewarded ad request's slot id, reward details and mute flag.
 */
package com.ss.union.game.sdk.ad.client_bidding.bean;

public class CBRewardAdRequestBean extends CBBaseAdRequestBean {

    public String ritId;
    public float rewardAmount;
    public String rewardName;
    public boolean isMuted;

    public CBRewardAdRequestBean(String ritId, float rewardAmount, String rewardName, boolean isMuted) {
        this.ritId = ritId;
        this.rewardAmount = rewardAmount;
        // A null reward name is stored as an empty string, so readers need no null check.
        this.rewardName = rewardName == null ? "" : rewardName;
        this.isMuted = isMuted;
    }

}

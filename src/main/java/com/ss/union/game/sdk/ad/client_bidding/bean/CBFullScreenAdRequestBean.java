/*
 * Carries the slot id and reward details for a full-screen ad request.
 */
package com.ss.union.game.sdk.ad.client_bidding.bean;

public class CBFullScreenAdRequestBean extends CBBaseAdRequestBean {

    public String ritId;
    public float rewardAmount;
    public String rewardName;

    public CBFullScreenAdRequestBean(String ritId, float rewardAmount, String rewardName) {
        this.ritId = ritId;
        this.rewardAmount = rewardAmount;
        // A null reward name is stored as an empty string, so readers need no null check.
        this.rewardName = rewardName == null ? "" : rewardName;
    }
}

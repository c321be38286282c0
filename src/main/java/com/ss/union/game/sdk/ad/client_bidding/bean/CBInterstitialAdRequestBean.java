/*
 * Carries only the slot id for an interstitial ad request.
 */
package com.ss.union.game.sdk.ad.client_bidding.bean;

public class CBInterstitialAdRequestBean {

    public String ritId;

    public CBInterstitialAdRequestBean(String ritId) {
        this.ritId = ritId;
    }
}

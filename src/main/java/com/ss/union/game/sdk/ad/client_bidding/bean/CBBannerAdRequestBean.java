/*
 * Carries the slot id and the refresh value for one banner ad request.
 */
package com.ss.union.game.sdk.ad.client_bidding.bean;

public class CBBannerAdRequestBean {

    public String ritId;
    public int refresh;

    public CBBannerAdRequestBean(String ritId, int refresh) {
        this.ritId = ritId;
        this.refresh = refresh;
    }
}

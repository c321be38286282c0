/*
 * Carries a native express ad request: the slot id, the expected width and height, and how many
 * ads to request.
 */
package com.ss.union.game.sdk.ad.client_bidding.bean;

public class CBNativeExpressAdRequestBean {

    public String ritId;
    public int expectWidth;
    public int expectHeight;
    public int adCount;

    public CBNativeExpressAdRequestBean(String ritId, int expectWidth, int expectHeight, int adCount) {
        this.ritId = ritId;
        this.expectWidth = expectWidth;
        this.expectHeight = expectHeight;
        this.adCount = adCount;
    }



}

package com.ss.union.game.sdk.ad.client_bidding.bean;

/**
 * 客户端竞价广告请求参数
 */
public class CBBaseAdRequestBean {
    public boolean isLandscape;
}

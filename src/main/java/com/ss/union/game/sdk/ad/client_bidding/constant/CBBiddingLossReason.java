/*
 * Mirrors the mediation SDK's bidding loss reasons as game-layer constants, copying each numeric
 * code from GMAdConstant when the enum is initialized.
 */
package com.ss.union.game.sdk.ad.client_bidding.constant;

import com.bytedance.msdk.api.v2.GMAdConstant;

/**
 * 业务层游戏大类竞价失败原因
 */
public enum CBBiddingLossReason {
    LOW_PRICE(GMAdConstant.BiddingLossReason.LOW_PRICE.getLossReason()),//竞价失败原因：价格低
    TIME_OUT(GMAdConstant.BiddingLossReason.TIME_OUT.getLossReason()),//竞价失败原因：超时
    NO_AD(GMAdConstant.BiddingLossReason.NO_AD.getLossReason()),//竞价失败原因：没有素材
    AD_DATA_ERROR(GMAdConstant.BiddingLossReason.AD_DATA_ERROR.getLossReason()),//竞价失败原因：广告数据不合法
    OTHER(GMAdConstant.BiddingLossReason.OTHER.getLossReason());//竞价失败原因：其它

    /**
     * Package-private field that holds the copied code. getLossReason returns the same value.
     */
    final int reason;

    CBBiddingLossReason(int reason) {
        this.reason = reason;
    }

    public int getLossReason() {
        return reason;
    }
}

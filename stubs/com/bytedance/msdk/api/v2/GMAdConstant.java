/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). Constants of the
 * mediation: whether an ad is ready, why a bid was lost.
 */
package com.bytedance.msdk.api.v2;

public class GMAdConstant {
    public enum AdIsReadyStatus {
        AD_IS_READY, AD_IS_NOT_READY
    }

    public enum BiddingLossReason {
        LOW_PRICE(1), TIME_OUT(2), NO_AD(3), AD_DATA_ERROR(4), OTHER(10001);

        private final int reason;

        BiddingLossReason(int reason) {
            this.reason = reason;
        }

        public int getLossReason() {
            return reason;
        }
    }
}

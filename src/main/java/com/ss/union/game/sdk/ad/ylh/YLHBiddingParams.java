/*
 * Builds the extra-info maps that YLH ads attach to their bid win and loss notifications.
 */
package com.ss.union.game.sdk.ad.ylh;

import com.ss.union.game.sdk.ad.client_bidding.constant.CBBiddingLossReason;

import java.util.HashMap;
import java.util.Map;

class YLHBiddingParams {

    public static Map<String, Object> buildWinParams(int expectCostPrice, int highestLossPrice) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("expectCostPrice", expectCostPrice);
        extra.put("highestLossPrice", highestLossPrice);
        return extra;
    }

    /**
     * Maps the shared CBBiddingLossReason values onto the SDK's codes. LOW_PRICE and NO_AD each
     * get their own value, any other reason falls to one catch-all code, and adnId is added in
     * every case.
     */
    public static Map<String, Object> buildLossParams(int lossReason) {
        Map<String, Object> extra = new HashMap<>();
        if (CBBiddingLossReason.LOW_PRICE.getLossReason() == lossReason) {
            extra.put("lossReason", 1);
        } else if (CBBiddingLossReason.NO_AD.getLossReason() == lossReason) {
            extra.put("lossReason", 2);
        } else {
            extra.put("lossReason", 10001);
        }
        extra.put("adnId", 2);
        return extra;
    }
}

package com.ss.union.game.sdk.ad.ks;

import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBBiddingLossReason;

class BidUtils {

    static int getBidEcpm(String ritId, double ecpm) {
        KsLogger.log("BidUtils", ritId, "bid win ecpm = " + ecpm);
        return (int) ecpm;
    }

    static int getExposureFailedStatus(int lossReason) {
        if (CBBiddingLossReason.LOW_PRICE.getLossReason() == lossReason) {
            return 2;
        } else if (CBBiddingLossReason.TIME_OUT.getLossReason() == lossReason) {
            return 3;
        } else if (CBBiddingLossReason.NO_AD.getLossReason() == lossReason) {
            return 4;
        }
        return 1;
    }

    static AdExposureFailedReason buildExposureFailedReason(String ritId, double winnerPrice) {
        KsLogger.log("BidUtils", ritId, "bid loss, winner ecpm = " + winnerPrice);
        AdExposureFailedReason reason = new AdExposureFailedReason();
        reason.winEcpm = (int) winnerPrice;
        return reason;
    }
}

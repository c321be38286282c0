package com.bytedance.sdk.dp.core.business.ad.open;

import com.bytedance.sdk.dp.core.business.ad.IDPAd;

/**
 * A draw-feed ad of the open ad platform; a live-room ad may carry a coupon.
 */
public abstract class OpenDrawFeedAd implements IDPAd {
    protected LiveAdCoupon mLiveAdCoupon;

    public LiveAdCoupon getLiveAdCoupon() {
        return mLiveAdCoupon;
    }

    public static class LiveAdCoupon {
        /**
         * 22: no threshold, 26: from {@link #threshold} on
         */
        public int type;
        public String threshold;
        public String amount;
        public String startTime;
        public String expireTime;
    }
}

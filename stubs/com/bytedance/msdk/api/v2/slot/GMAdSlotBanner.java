/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). A banner ad request.
 */
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;

public class GMAdSlotBanner {
    private final boolean allowShowCloseBtn;

    private GMAdSlotBanner(Builder b) {
        allowShowCloseBtn = b.allowShowCloseBtn;
    }

    public boolean isAllowShowCloseBtn() {
        return allowShowCloseBtn;
    }

    public static class Builder {
        private int bannerSize;
        private GMAdSlotBaiduOption baiduOption;
        private int width;
        private int height;
        private boolean allowShowCloseBtn;
        private int downloadType;
        private boolean bidNotify;

        public Builder setBannerSize(int bannerSize) {
            this.bannerSize = bannerSize;
            return this;
        }

        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption baiduOption) {
            this.baiduOption = baiduOption;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAllowShowCloseBtn(boolean allowShowCloseBtn) {
            this.allowShowCloseBtn = allowShowCloseBtn;
            return this;
        }

        public Builder setDownloadType(int downloadType) {
            this.downloadType = downloadType;
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            this.bidNotify = bidNotify;
            return this;
        }

        public GMAdSlotBanner build() {
            return new GMAdSlotBanner(this);
        }
    }
}

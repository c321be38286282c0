/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). The Baidu network's slot options.
 */
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotBaiduOption {
    private GMAdSlotBaiduOption() {
    }

    public static class Builder {
        private int downloadAppConfirmPolicy;
        private boolean showDialogOnSkip;
        private boolean useRewardCountdown;
        private boolean cacheVideoOnlyWifi;

        public Builder setDownloadAppConfirmPolicy(int policy) {
            this.downloadAppConfirmPolicy = policy;
            return this;
        }

        public Builder setShowDialogOnSkip(boolean show) {
            this.showDialogOnSkip = show;
            return this;
        }

        public Builder setUseRewardCountdown(boolean use) {
            this.useRewardCountdown = use;
            return this;
        }

        public Builder setCacheVideoOnlyWifi(boolean onlyWifi) {
            this.cacheVideoOnlyWifi = onlyWifi;
            return this;
        }

        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}

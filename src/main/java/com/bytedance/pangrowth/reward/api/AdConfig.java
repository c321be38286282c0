/*
 * Holds two ad flags: whether the SDK is a mediation SDK and whether mediation is used. The public
 * constructor leaves both false. Set values only arrive through the nested builder, which collects
 * both flags and copies them into a new config.
 */
package com.bytedance.pangrowth.reward.api;

public class AdConfig {
    private boolean isMediationSdk = false;
    private boolean useMediation = false;//广告是否启用聚合功能，默认false

    public AdConfig() {

    }

    public boolean isMediationSdk() {
        return isMediationSdk;
    }

    public boolean isUseMediation() {
        return useMediation;
    }

    public static class Builder {
        private boolean isMediationSdk = false;
        private boolean useMediation = false;

        public Builder() {
        }

        public Builder isMediationSdk(boolean isMediationSdk) {
            this.isMediationSdk = isMediationSdk;
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            this.useMediation = useMediation;
            return this;
        }

        /**
         * Each call makes a fresh instance, so changing the builder afterwards does not alter
         * configs already built.
         */
        public AdConfig build() {
            AdConfig config = new AdConfig();
            config.isMediationSdk = isMediationSdk;
            config.useMediation = useMediation;
            return config;
        }

    }
}

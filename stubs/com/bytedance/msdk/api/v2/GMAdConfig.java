/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). The SDK's init configuration.
 */
package com.bytedance.msdk.api.v2;

import java.util.Map;

public class GMAdConfig {
    private final String appId;
    private final String appName;
    private final Map<String, Object> groMoreExtra;
    private final String publisherDid;
    private final boolean debug;
    private final boolean openAdnTest;
    private final GMPangleOption pangleOption;
    private final GMPrivacyConfig privacyConfig;

    private GMAdConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        groMoreExtra = builder.groMoreExtra;
        publisherDid = builder.publisherDid;
        debug = builder.debug;
        openAdnTest = builder.openAdnTest;
        pangleOption = builder.pangleOption;
        privacyConfig = builder.privacyConfig;
    }

    public String getAppId() {
        return appId;
    }

    public String getPublisherDid() {
        return publisherDid;
    }

    public GMPangleOption getPangleOption() {
        return pangleOption;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private Map<String, Object> groMoreExtra;
        private String publisherDid;
        private boolean debug;
        private boolean openAdnTest;
        private GMPangleOption pangleOption;
        private GMPrivacyConfig privacyConfig;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setGroMoreExtra(Map<String, Object> extra) {
            this.groMoreExtra = extra;
            return this;
        }

        public Builder setPublisherDid(String did) {
            this.publisherDid = did;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setOpenAdnTest(boolean openAdnTest) {
            this.openAdnTest = openAdnTest;
            return this;
        }

        public Builder setPangleOption(GMPangleOption option) {
            this.pangleOption = option;
            return this;
        }

        public Builder setPrivacyConfig(GMPrivacyConfig config) {
            this.privacyConfig = config;
            return this;
        }

        public GMAdConfig build() {
            return new GMAdConfig(this);
        }
    }
}

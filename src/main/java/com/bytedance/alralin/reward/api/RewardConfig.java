package com.bytedance.alralin.reward.api;

import com.bytedance.pangrowth.reward.api.AdConfig;
import com.bytedance.ug.sdk.luckycat.api.config.WXAuthConfig;

public class RewardConfig {
    private String siteId;
    private String appId;
    private boolean debug;
    private WXAuthConfig wxAuthConfig;
    private RedConfig redConfig;
    private boolean initDpSDK = true;
    private AdConfig adConfig;
    private VideoConfig videoConfig;

    private RewardConfig() {
    }

    public String getSiteId() {
        return siteId;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public WXAuthConfig getWXAuthConfig() {
        return wxAuthConfig;
    }

    public RedConfig getRedConfig() {
        return redConfig;
    }

    public void setRedConfig(RedConfig redConfig) {
        this.redConfig = redConfig;
    }

    public boolean isInitDpSDK() {
        return initDpSDK;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }

    public static class Builder {
        private final RewardConfig config = new RewardConfig();

        public Builder siteId(String siteId) {
            config.siteId = siteId;
            return this;
        }

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder wxAuthConfig(WXAuthConfig wxAuthConfig) {
            config.wxAuthConfig = wxAuthConfig;
            return this;
        }

        public Builder redConfig(RedConfig redConfig) {
            config.redConfig = redConfig;
            return this;
        }

        public Builder initDpSDK(boolean initDpSDK) {
            config.initDpSDK = initDpSDK;
            return this;
        }

        public Builder videoConfig(VideoConfig videoConfig) {
            config.videoConfig = videoConfig;
            return this;
        }

        public RewardConfig build() {
            return config;
        }
    }
}

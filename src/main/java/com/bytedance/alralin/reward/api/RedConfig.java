package com.bytedance.alralin.reward.api;

import com.bytedance.pangrowth.reward.IAppConfig;
import com.bytedance.pangrowth.reward.api.AbsRedPackageFunc;
import com.bytedance.pangrowth.reward.api.login.IAccountService;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatCommonAdConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatImageLoader;
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback;
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedPacketConfig;

import java.util.Map;

public class RedConfig {
    private IRedPacketConfig redPacketConfig;
    private IAppConfig appConfig;
    private Object privacyConfig;
    private AbsRedPackageFunc catFunction;
    private ILuckyCatCommonAdConfig luckyCatCommonAdConfig;
    private IAccountService accountService;
    private boolean needPrecreate;
    private ILuckyCatImageLoader luckyCatImageLoader;
    private AbsPushCallback pushCallback;
    private Map<String, Object> debugSettings;

    private RedConfig() {
    }

    public IRedPacketConfig getRedPacketConfig() {
        return redPacketConfig;
    }

    public IAppConfig getAppConfig() {
        return appConfig;
    }

    public Object getPrivacyConfig() {
        return privacyConfig;
    }

    public AbsRedPackageFunc getCatFunction() {
        return catFunction;
    }

    public ILuckyCatCommonAdConfig getLuckyCatCommonAdConfig() {
        return luckyCatCommonAdConfig;
    }

    public IAccountService getAccountService() {
        return accountService;
    }

    public boolean isNeedPrecreate() {
        return needPrecreate;
    }

    public ILuckyCatImageLoader getLuckyCatImageLoader() {
        return luckyCatImageLoader;
    }

    public AbsPushCallback getPushCallback() {
        return pushCallback;
    }

    public Map<String, Object> getDebugSettings() {
        return debugSettings;
    }

    public void setDebugSettings(Map<String, Object> debugSettings) {
        this.debugSettings = debugSettings;
    }

    public static class Builder {
        private final RedConfig config = new RedConfig();

        public Builder redPacketConfig(IRedPacketConfig redPacketConfig) {
            config.redPacketConfig = redPacketConfig;
            return this;
        }

        public Builder appConfig(IAppConfig appConfig) {
            config.appConfig = appConfig;
            return this;
        }

        public Builder privacyConfig(Object privacyConfig) {
            config.privacyConfig = privacyConfig;
            return this;
        }

        public Builder redPackageFunction(AbsRedPackageFunc catFunction) {
            config.catFunction = catFunction;
            return this;
        }

        public Builder setLuckyCatCommonAdConfig(ILuckyCatCommonAdConfig commonAdConfig) {
            config.luckyCatCommonAdConfig = commonAdConfig;
            return this;
        }

        public Builder accountService(IAccountService accountService) {
            config.accountService = accountService;
            return this;
        }

        public Builder isNeedPrecreate(boolean needPrecreate) {
            config.needPrecreate = needPrecreate;
            return this;
        }

        public Builder setLuckyCatImageLoader(ILuckyCatImageLoader imageLoader) {
            config.luckyCatImageLoader = imageLoader;
            return this;
        }

        public Builder setPushCallback(AbsPushCallback pushCallback) {
            config.pushCallback = pushCallback;
            return this;
        }

        public Builder debugSettings(Map<String, Object> debugSettings) {
            config.debugSettings = debugSettings;
            return this;
        }

        public RedConfig build() {
            return config;
        }
    }
}

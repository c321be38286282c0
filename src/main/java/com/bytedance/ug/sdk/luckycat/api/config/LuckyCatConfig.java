package com.bytedance.ug.sdk.luckycat.api.config;

import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatADConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAccountConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAppConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAuthConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatCommonAdConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatEventConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatExtensionConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatGeckoConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatImageLoader;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatJsBridgeConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatNetworkConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatPermissionConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatQrScanConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatRedDotConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatSettingConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatShareConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatUIConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatWebviewConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ISecDepend;
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback;
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedPacketConfig;

public class LuckyCatConfig {
    private ILuckyCatADConfig adConfig;
    private ILuckyCatAccountConfig accountConfig;
    private ILuckyCatAppConfig appConfig;
    private ILuckyCatAuthConfig authConfig;
    private ILuckyCatEventConfig eventConfig;
    private ILuckyCatExtensionConfig extensionConfig;
    private ILuckyCatGeckoConfig geckoConfig;
    private ILuckyCatJsBridgeConfig jsBridgeConfig;
    private ILuckyCatCommonAdConfig luckyCatCommonAdConfig;
    private ILuckyCatImageLoader luckyCatImageLoader;
    private ILuckyCatNetworkConfig networkConfig;
    private ILuckyCatPermissionConfig permissionConfig;
    private AbsPushCallback pushCallback;
    private ILuckyCatQrScanConfig qrScanConfig;
    private ILuckyCatRedDotConfig redDotConfig;
    private IRedPacketConfig redPacketConfig;
    private ISecDepend secDepend;
    private ILuckyCatSettingConfig settingConfig;
    private ILuckyCatShareConfig shareConfig;
    private ILuckyCatUIConfig uiConfig;
    private WXAuthConfig wxAuthConfig;
    private ILuckyCatWebviewConfig webviewConfig;
    private boolean boe;
    private boolean debug;
    private boolean useOldJsBridge;

    private LuckyCatConfig() {
    }

    public ILuckyCatADConfig getADConfig() {
        return adConfig;
    }

    public ILuckyCatAccountConfig getAccountConfig() {
        return accountConfig;
    }

    public ILuckyCatAppConfig getAppConfig() {
        return appConfig;
    }

    public ILuckyCatAuthConfig getAuthConfig() {
        return authConfig;
    }

    public ILuckyCatEventConfig getEventConfig() {
        return eventConfig;
    }

    public ILuckyCatExtensionConfig getExtensionConfig() {
        return extensionConfig;
    }

    public ILuckyCatGeckoConfig getGeckoConfig() {
        return geckoConfig;
    }

    public ILuckyCatJsBridgeConfig getJsBridgeConfig() {
        return jsBridgeConfig;
    }

    public ILuckyCatCommonAdConfig getLuckyCatCommonAdConfig() {
        return luckyCatCommonAdConfig;
    }

    public ILuckyCatImageLoader getLuckyCatImageLoader() {
        return luckyCatImageLoader;
    }

    public ILuckyCatNetworkConfig getNetworkConfig() {
        return networkConfig;
    }

    public ILuckyCatPermissionConfig getPermissionConfig() {
        return permissionConfig;
    }

    public AbsPushCallback getPushCallback() {
        return pushCallback;
    }

    public ILuckyCatQrScanConfig getQrScanConfig() {
        return qrScanConfig;
    }

    public ILuckyCatRedDotConfig getRedDotConfig() {
        return redDotConfig;
    }

    public IRedPacketConfig getRedPacketConfig() {
        return redPacketConfig;
    }

    public ISecDepend getSecDepend() {
        return secDepend;
    }

    public ILuckyCatSettingConfig getSettingConfig() {
        return settingConfig;
    }

    public ILuckyCatShareConfig getShareConfig() {
        return shareConfig;
    }

    public ILuckyCatUIConfig getUIConfig() {
        return uiConfig;
    }

    public WXAuthConfig getWXAuthConfig() {
        return wxAuthConfig;
    }

    public ILuckyCatWebviewConfig getWebviewConfig() {
        return webviewConfig;
    }

    public boolean isBoe() {
        return boe;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isUseOldJsBridge() {
        return useOldJsBridge;
    }

    public static class Builder {
        private final LuckyCatConfig config = new LuckyCatConfig();

        public Builder setADConfig(ILuckyCatADConfig adConfig) {
            config.adConfig = adConfig;
            return this;
        }

        public Builder setAccountConfig(ILuckyCatAccountConfig accountConfig) {
            config.accountConfig = accountConfig;
            return this;
        }

        public Builder setAppConfig(ILuckyCatAppConfig appConfig) {
            config.appConfig = appConfig;
            return this;
        }

        public Builder setAuthConfig(ILuckyCatAuthConfig authConfig) {
            config.authConfig = authConfig;
            return this;
        }

        public Builder setEventConfig(ILuckyCatEventConfig eventConfig) {
            config.eventConfig = eventConfig;
            return this;
        }

        public Builder setExtensionConfig(ILuckyCatExtensionConfig extensionConfig) {
            config.extensionConfig = extensionConfig;
            return this;
        }

        public Builder setGeckoConfig(ILuckyCatGeckoConfig geckoConfig) {
            config.geckoConfig = geckoConfig;
            return this;
        }

        public Builder setJsBridgeConfig(ILuckyCatJsBridgeConfig jsBridgeConfig) {
            config.jsBridgeConfig = jsBridgeConfig;
            return this;
        }

        public Builder setLuckyCatCommonAdConfig(ILuckyCatCommonAdConfig luckyCatCommonAdConfig) {
            config.luckyCatCommonAdConfig = luckyCatCommonAdConfig;
            return this;
        }

        public Builder setLuckyCatImageLoader(ILuckyCatImageLoader luckyCatImageLoader) {
            config.luckyCatImageLoader = luckyCatImageLoader;
            return this;
        }

        public Builder setNetworkConfig(ILuckyCatNetworkConfig networkConfig) {
            config.networkConfig = networkConfig;
            return this;
        }

        public Builder setPermissionConfig(ILuckyCatPermissionConfig permissionConfig) {
            config.permissionConfig = permissionConfig;
            return this;
        }

        public Builder setPushCallback(AbsPushCallback pushCallback) {
            config.pushCallback = pushCallback;
            return this;
        }

        public Builder setQrScanConfig(ILuckyCatQrScanConfig qrScanConfig) {
            config.qrScanConfig = qrScanConfig;
            return this;
        }

        public Builder setRedDotConfig(ILuckyCatRedDotConfig redDotConfig) {
            config.redDotConfig = redDotConfig;
            return this;
        }

        public Builder setRedPacketConfig(IRedPacketConfig redPacketConfig) {
            config.redPacketConfig = redPacketConfig;
            return this;
        }

        public Builder setSecDepend(ISecDepend secDepend) {
            config.secDepend = secDepend;
            return this;
        }

        public Builder setSettingConfig(ILuckyCatSettingConfig settingConfig) {
            config.settingConfig = settingConfig;
            return this;
        }

        public Builder setShareConfig(ILuckyCatShareConfig shareConfig) {
            config.shareConfig = shareConfig;
            return this;
        }

        public Builder setUIConfig(ILuckyCatUIConfig uiConfig) {
            config.uiConfig = uiConfig;
            return this;
        }

        public Builder setWXAuthConfig(WXAuthConfig wxAuthConfig) {
            config.wxAuthConfig = wxAuthConfig;
            return this;
        }

        public Builder setWebviewConfig(ILuckyCatWebviewConfig webviewConfig) {
            config.webviewConfig = webviewConfig;
            return this;
        }

        public Builder setBoe(boolean boe) {
            config.boe = boe;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setUseOldJsBridge(boolean useOldJsBridge) {
            config.useOldJsBridge = useOldJsBridge;
            return this;
        }

        public LuckyCatConfig build() {
            return config;
        }
    }
}

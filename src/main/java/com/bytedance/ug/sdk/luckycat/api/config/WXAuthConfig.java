package com.bytedance.ug.sdk.luckycat.api.config;

public class WXAuthConfig {
    private String appId;
    private boolean useSdkAuthAbility = true;
    private ITokenProvider developerTokenProvider;
    private ITokenListener developerTokenListener;

    public static WXAuthConfig get() {
        return new WXAuthConfig();
    }

    public WXAuthConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public WXAuthConfig setIsUseSdkAuthAbility(boolean useSdkAuthAbility) {
        this.useSdkAuthAbility = useSdkAuthAbility;
        return this;
    }

    public boolean isUseSdkAuthAbility() {
        return useSdkAuthAbility;
    }

    public ITokenProvider getDeveloperTokenProvider() {
        return developerTokenProvider;
    }

    public ITokenListener getDeveloperTokenListener() {
        return developerTokenListener;
    }

    public interface ITokenProvider {
    }

    public interface ITokenListener {
        void onTokenUpdate(String accessToken, String refreshToken, String openId);
    }
}

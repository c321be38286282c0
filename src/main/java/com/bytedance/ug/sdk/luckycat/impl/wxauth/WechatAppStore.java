package com.bytedance.ug.sdk.luckycat.impl.wxauth;

import android.content.Context;
import android.text.TextUtils;

import com.alralin.nounsdk.proguard.auth.AuthEventBus;
import com.alralin.nounsdk.proguard.events.RefreshTokenEvent;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatAppStore {
    private static final String TAG = "WechatAppStore";
    private static volatile WechatAppStore instance;

    private final Context context;
    private String appId;
    private IWXAPI api;
    private WechatTokenProvider tokenProvider;
    private WechatTokenListener tokenListener;

    private WechatAppStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static WechatAppStore getStore(Context context) {
        if (instance == null) {
            synchronized (WechatAppStore.class) {
                if (instance == null) {
                    instance = new WechatAppStore(context);
                }
            }
        }
        return instance;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setTokenProvider(WechatTokenProvider tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    public WechatTokenProvider getTokenProvider() {
        return tokenProvider;
    }

    public void setTokenListener(WechatTokenListener tokenListener) {
        this.tokenListener = tokenListener;
    }

    public void init() {
        if (TextUtils.isEmpty(appId)) {
            Logger.d(TAG, "init: no app id");
            return;
        }
        api = WXAPIFactory.createWXAPI(context, appId, true);
        boolean registered = api.registerApp(appId);
        Logger.d(TAG, "init: registerApp = " + registered);
    }

    public IWXAPI getApi() {
        return api;
    }

    public boolean isWechatInstalled() {
        return api != null && api.isWXAppInstalled();
    }

    public void saveToken(String accessToken, String refreshToken, String openId) {
        boolean valid = !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId);
        if (valid) {
            WechatTokenStore.getStore(context).save(accessToken, refreshToken, openId, 0L);
            if (tokenListener != null) {
                tokenListener.onTokenUpdate(accessToken, refreshToken, openId);
            }
        }
        AuthEventBus.getInstance().post(new RefreshTokenEvent(openId, accessToken, valid));
    }
}

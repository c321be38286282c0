package com.bytedance.ug.sdk.luckycat.impl.wxauth;

import android.content.Context;
import android.content.SharedPreferences;

public class WechatTokenStore {
    private static final String SP_NAME = "luckycat_wx_token";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_OPEN_ID = "open_id";
    private static final String KEY_EXPIRE_AT = "expire_at";
    private static volatile WechatTokenStore instance;

    private final SharedPreferences prefs;

    private WechatTokenStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static WechatTokenStore getStore(Context context) {
        if (instance == null) {
            synchronized (WechatTokenStore.class) {
                if (instance == null) {
                    instance = new WechatTokenStore(context);
                }
            }
        }
        return instance;
    }

    public void save(String accessToken, String refreshToken, String openId, long expiresInSeconds) {
        SharedPreferences.Editor editor = prefs.edit()
                .putString(KEY_ACCESS_TOKEN, accessToken)
                .putString(KEY_REFRESH_TOKEN, refreshToken)
                .putString(KEY_OPEN_ID, openId);
        if (expiresInSeconds > 0) {
            editor.putLong(KEY_EXPIRE_AT, System.currentTimeMillis() + expiresInSeconds * 1000L);
        } else {
            editor.remove(KEY_EXPIRE_AT);
        }
        editor.apply();
    }

    public String getAccessToken() {
        return prefs.getString(KEY_ACCESS_TOKEN, null);
    }

    public String getRefreshToken() {
        return prefs.getString(KEY_REFRESH_TOKEN, null);
    }

    public String getOpenId() {
        return prefs.getString(KEY_OPEN_ID, null);
    }

    public long getExpireAt() {
        return prefs.getLong(KEY_EXPIRE_AT, 0L);
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}

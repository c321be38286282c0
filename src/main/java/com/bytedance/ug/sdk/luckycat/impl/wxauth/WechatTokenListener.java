package com.bytedance.ug.sdk.luckycat.impl.wxauth;

public interface WechatTokenListener {
    void onTokenUpdate(String accessToken, String refreshToken, String openId);
}

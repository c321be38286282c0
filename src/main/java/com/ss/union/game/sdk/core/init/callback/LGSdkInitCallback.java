package com.ss.union.game.sdk.core.init.callback;

/**
 * SDK 初始化结果回调
 */
public interface LGSdkInitCallback {
    void onInitSuccess(String did, String iid, String ssid, String uuid);

    void onInitFailed(int code, String message);
}

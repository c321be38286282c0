package com.bytedance.ug.sdk.luckycat.api.callback;

public interface ILoginCallback {
    void loginSuccess();

    void loginFailed(int errorCode, String msg);
}

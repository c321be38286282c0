package com.bytedance.sdk.dp.net.api;

public interface IApiCallback<T> {
    void onApiSuccess(T data);

    void onApiFailure(int code, String msg, T data);
}

package com.bytedance.ug.sdk.luckycat.api.callback;

public interface ISdkInitCallback {
    void onSuccess();
}

package com.bytedance.ug.sdk.luckycat.api.callback;

public interface ITaskInfoCallback {
    void onSuccess(String ritId);

    void onFailed(int errCode, String errMsg);
}

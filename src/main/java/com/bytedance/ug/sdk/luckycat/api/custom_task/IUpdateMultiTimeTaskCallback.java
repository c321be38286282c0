package com.bytedance.ug.sdk.luckycat.api.custom_task;

public interface IUpdateMultiTimeTaskCallback {
    void onSuccess(TaskProgress taskProgress, AutoRewardResult autoRewardResult);

    void onFailed(int errCode, String errMsg);
}

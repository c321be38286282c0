package com.bytedance.ug.sdk.luckycat.api.callback;

import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult;

public interface ICheckRewardCallback {
    void onSuccess(CheckRewardResult checkRewardResult);

    void onFail(int code, String msg);
}

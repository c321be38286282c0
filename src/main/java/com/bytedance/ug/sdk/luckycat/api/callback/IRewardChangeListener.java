package com.bytedance.ug.sdk.luckycat.api.callback;

public interface IRewardChangeListener {
    void notifyRewardChange(CurrentRewardData currentRewardData);
}

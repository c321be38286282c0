package com.bytedance.pangrowth.reward.api;

public interface IRewardInitCallback {
    void onInitResult(boolean isSuccess);
}

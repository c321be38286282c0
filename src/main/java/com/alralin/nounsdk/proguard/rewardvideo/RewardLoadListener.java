package com.alralin.nounsdk.proguard.rewardvideo;

public interface RewardLoadListener {
    void onLoadSuccess(boolean hitCache);

    void onLoadFail(int code, String message);
}

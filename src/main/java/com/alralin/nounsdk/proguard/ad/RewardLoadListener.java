package com.alralin.nounsdk.proguard.ad;

public interface RewardLoadListener {
    void onLoaded(boolean hitCache);

    void onLoadError(int code, String message);
}

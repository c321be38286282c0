package com.bytedance.sdk.dp.core;

public class DpHelper {
    private volatile boolean mIsFromLuckycat = false;
    private volatile String mTaskKey;

    public static DpHelper getInstance() {
        return InnerHolder.instance;
    }

    public boolean getIsFromLuckycat() {
        return mIsFromLuckycat;
    }

    public void setIsFromLuckycat(boolean isFromLuckycat) {
        mIsFromLuckycat = isFromLuckycat;
    }

    public void setTaskKey(String taskKey) {
        mTaskKey = taskKey;
    }

    private static class InnerHolder {
        private static final DpHelper instance = new DpHelper();
    }
}

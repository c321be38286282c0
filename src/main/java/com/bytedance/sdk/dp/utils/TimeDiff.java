package com.bytedance.sdk.dp.utils;

public class TimeDiff {
    private static volatile TimeDiff sInstance;

    private volatile long mDiff;

    public static TimeDiff getInstance() {
        if (sInstance == null) {
            synchronized (TimeDiff.class) {
                if (sInstance == null) {
                    sInstance = new TimeDiff();
                }
            }
        }
        return sInstance;
    }

    /**
     * @param serverTime the server's clock in millis, as told by a response
     */
    public void update(long serverTime) {
        if (serverTime > 0) {
            mDiff = serverTime - System.currentTimeMillis();
        }
    }

    public long getServerTime() {
        return System.currentTimeMillis() + mDiff;
    }
}

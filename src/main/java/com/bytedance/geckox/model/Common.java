package com.bytedance.geckox.model;

public class Common {
    public final long aid;
    public final String appVersion;
    public final String deviceId;
    public final String appName;
    public final int os = 0;

    public Common(long aid, String appVersion, String deviceId, String appName) {
        this.aid = aid;
        this.appVersion = appVersion;
        this.deviceId = deviceId;
        this.appName = appName;
    }
}

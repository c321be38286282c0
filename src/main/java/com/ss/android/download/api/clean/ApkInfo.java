package com.ss.android.download.api.clean;

public class ApkInfo {
    private String appName;

    public String getAppName() {
        return appName;
    }
}

package com.volcengine.onekit.service;

public interface AppInfo {
    String getChannel();

    Region getRegion();

    int getVersionCode();

    String getVersionName();

    String getAppName();
}

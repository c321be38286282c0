package com.ss.android.downloadad.api.model;

/**
 * 一个已下载应用的数据：包名、应用名、版本、安装包路径与跳转安装的时间
 */
public class NativeDownloadModel {
    private final String packageName;
    private final String appName;
    private final int versionCode;
    private final String versionName;
    private final String filePath;
    private final long jumpInstallTime;

    public NativeDownloadModel(String packageName, String appName, int versionCode, String versionName, String filePath, long jumpInstallTime) {
        this.packageName = packageName;
        this.appName = appName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.filePath = filePath;
        this.jumpInstallTime = jumpInstallTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getJumpInstallTime() {
        return jumpInstallTime;
    }
}

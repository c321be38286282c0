/*
 * Carries one download's install check. It holds the app's package name and version, which a
 * status query reads, the resulting status, a task id and an extra JSON object. Setters return
 * this so calls can be chained. isInstall and isNeedUpgrade compare the status with the constants,
 * and toJson exports only the status, the task id and the extra object.
 */
package com.ss.android.downloadlib.addownload.model;

import org.json.JSONObject;

public class DownloadInstallInfo {
    public static int DOWNLOAD_INSTALL_NORMAL = 1;//安装过
    public static int DOWNLOAD_INSTALL_DEFAULT = 0;
    public static int DOWNLOAD_INSTALL_UPGRADE = 2;//安装过，但不是当前的下载包，即版本过低

    /**
     * Starts at DEFAULT (0), so isInstall and isNeedUpgrade both return false until a status is
     * set.
     */
    private int mInstallStatus = DOWNLOAD_INSTALL_DEFAULT;
    private long mDownloadTaskId = 0;
    private JSONObject mDownloadExtraObject = null;
    private int mVersionCode = 0;
    private String mVersionName = "";
    private String mAppPackageName = "";

    public boolean isInstall() {
        return mInstallStatus == DOWNLOAD_INSTALL_NORMAL;
    }

    public boolean isNeedUpgrade() {
        return mInstallStatus == DOWNLOAD_INSTALL_UPGRADE;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public int getInstallStatus() {
        return mInstallStatus;
    }

    public long getmDownloadTaskId() {
        return mDownloadTaskId;
    }

    public JSONObject getmDownloadExtraObject() {
        return mDownloadExtraObject;
    }

    public String getAppPackageName() {
        return mAppPackageName;
    }

    public DownloadInstallInfo setInstallStatus(int status) {
        mInstallStatus = status;
        return this;
    }

    public DownloadInstallInfo setDownloadTaskId(long downloadTaskId) {
        mDownloadTaskId = downloadTaskId;
        return this;
    }

    public DownloadInstallInfo setDownloadExtraObject(JSONObject downloadExtraObject) {
        mDownloadExtraObject = downloadExtraObject;
        return this;
    }

    public DownloadInstallInfo setVersionCode(int versionCode) {
        mVersionCode = versionCode;
        return this;
    }

    public DownloadInstallInfo setVersionName(String versionName) {
        mVersionName = versionName;
        return this;
    }

    public DownloadInstallInfo setAppPackageName(String appPackageName) {
        mAppPackageName = appPackageName;
        return this;
    }

    /**
     * Version and package fields are not written. A null extra object leaves its key out, because
     * JSONObject.put with a null value removes the name. A failure is printed, and the partly
     * filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("mInstallStatus", mInstallStatus);
            json.put("mDownloadTaskId", mDownloadTaskId);
            json.put("mDownloadExtraObject", mDownloadExtraObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}

package com.ss.android.downloadlib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.DownloadInstallInfo;

public class ToolUtils {

    /**
     * 已安装应用与下载包的关系：未安装、安装过（版本不低于下载包）、安装过但版本较低
     */
    public static int getInstalledAppStatus(String packageName, int versionCode, String versionName) {
        Context context = GlobalInfo.getContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return DownloadInstallInfo.DOWNLOAD_INSTALL_DEFAULT;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode >= versionCode ? DownloadInstallInfo.DOWNLOAD_INSTALL_NORMAL : DownloadInstallInfo.DOWNLOAD_INSTALL_UPGRADE;
        } catch (PackageManager.NameNotFoundException e) {
            return DownloadInstallInfo.DOWNLOAD_INSTALL_DEFAULT;
        }
    }

    /**
     * 下载的安装包的包信息
     */
    public static PackageInfo getApkFilePackageInfo(NativeDownloadModel model) {
        Context context = GlobalInfo.getContext();
        if (context == null || model == null || TextUtils.isEmpty(model.getFilePath())) {
            return null;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(model.getFilePath(), 0);
        if (info != null && info.applicationInfo != null) {
            info.applicationInfo.sourceDir = model.getFilePath();
            info.applicationInfo.publicSourceDir = model.getFilePath();
        }
        return info;
    }
}

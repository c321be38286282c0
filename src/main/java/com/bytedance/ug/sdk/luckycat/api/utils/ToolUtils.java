package com.bytedance.ug.sdk.luckycat.api.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ToolUtils {

    private static PackageInfo getPackageInfo(String packageName) {
        Context context = InnerManager.getContext();
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName() {
        Context context = InnerManager.getContext();
        PackageInfo info = context != null ? getPackageInfo(context.getPackageName()) : null;
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getAppVersionCode() {
        Context context = InnerManager.getContext();
        PackageInfo info = context != null ? getPackageInfo(context.getPackageName()) : null;
        return info != null ? info.versionCode : 0;
    }

    public static boolean isInstalledApp(String packageName) {
        return getPackageInfo(packageName) != null;
    }
}

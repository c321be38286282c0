package com.ss.android.download.api.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class ToolUtils {

    public static Drawable getIconByPackageName(Context context, String packageName) {
        ApplicationInfo info = getApplicationInfo(context, packageName);
        return info == null ? null : context.getPackageManager().getApplicationIcon(info);
    }

    public static String getNameByPackageName(Context context, String packageName) {
        ApplicationInfo info = getApplicationInfo(context, packageName);
        return info == null ? null : String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    private static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

/*
 * Fetches the running app processes from the system ActivityManager. A missing service or any
 * exception gives null, with the exception logged.
 */
package com.alralin.nounsdk.proguard.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class ProcessUtils2 {
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }

        // Exceptions become null, so callers such as ForegroundChecker handle failure the same way
        // as an unavailable service.
        try {
            return activityManager.getRunningAppProcesses();
        } catch (Exception e) {
            logError(e.toString());
            return null;
        }
    }

    /**
     * 统一的错误日志输出方法
     *
     * @param message 错误信息
     */
    private static void logError(String message) {
        Log.e("SafeAppProcessUtils", message);
    }
}

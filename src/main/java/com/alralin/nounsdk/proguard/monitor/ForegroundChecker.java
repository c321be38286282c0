/*
 * Reports whether this app's main process, the one named after the package, is currently at
 * foreground importance. It returns false when no context or process list is available.
 */
package com.alralin.nounsdk.proguard.monitor;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ForegroundChecker {
    private static String cachedProcessName = "";

    public static boolean isAppInForeground() {
        Context context = AppContextHolder.INSTANCE.getContext();
        if (context == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = ProcessUtils2.getRunningAppProcesses(context);
        if (appProcesses == null) {
            return false;
        }

        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the process whose name equals the package name counts; secondary processes of
            // the app are ignored.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}

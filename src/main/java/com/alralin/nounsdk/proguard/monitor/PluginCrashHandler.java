/*
 * Detects crashes within 10 seconds of a plugin launch and counts them per plugin version in
 * persistent storage. notifyLaunched records the launch time and schedules a reset of the count on
 * the main looper after 10 seconds. handleCrash, called from CrashHandler2, bumps the count for
 * launch crashes, and on the second one uninstalls the plugin.
 */
package com.alralin.nounsdk.proguard.monitor;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.dp.utils.AdSdkUtils;
import com.bytedance.sdk.dp.utils.SPUtils;
import com.bytedance.sdk.dp.utils.ZeusUtils;
import com.alralin.nounsdk.api.utils.NounLogger;
import com.alralin.nounsdk.api.utils.NounSdkUtils;

/**
 * Handle crash.
 */
public final class PluginCrashHandler {
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays 0 until notifyLaunched runs, so the elapsed time is huge and no crash counts as a
     * launch crash.
     */
    private static volatile long lastLaunchTime = 0;

    public static void notifyLaunched() {
        NounLogger.d("NounPluginCrashHandler", "notifyLaunched");
        lastLaunchTime = System.currentTimeMillis();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NounLogger.d("NounPluginCrashHandler", "resetCrashCount");
                resetCrashCount();
            }
        }, 10 * 1000);
    }

    public static void handleCrash(String crash, Thread thread) {
        if (TextUtils.isEmpty(crash)) {
            return;
        }

        if (NounSdkUtils.isRunningPlugin() && AdSdkUtils.isPluginSdk()) {
            String packageName = NounSdkUtils.getPluginPackageName();
            int tmpVersion = ZeusUtils.getPluginVersion(packageName);
            if (tmpVersion < 0) {
                return;
            }

            long d = System.currentTimeMillis() - lastLaunchTime;
            // With notifyLaunched at T and a crash at T+4 s, d is 4000, below 10000, so the crash
            // is counted.
            if (d < 10 * 1000) { // Launch Crash
                // Cancels the pending reset so the count just read is not cleared during this
                // crash.
                handler.removeCallbacksAndMessages(null);

                int count = SPUtils.getInstance("nounsdk_plugin_crash_handler")
                        .getInt("crash_count" + tmpVersion, 0);
                count++;
                NounLogger.w("NounPluginCrashHandler", "PluginVersion = " + tmpVersion + ", Launch crash, at " + d / 1000 + " second, " + count + " times.");

                // The first launch crash stores 1. The second reaches 2 and uninstalls the plugin
                // instead of storing the count.
                if (count >= 2) { // Arrived max crash times
                    ZeusUtils.unInstallPlugin(NounSdkUtils.getPluginPackageName());
                    try {
                        // Holds the crashing thread for 200 ms after the uninstall call before
                        // handling continues.
                        Thread.sleep(200);
                    } catch (Throwable ignore) {
                    }
                    NounLogger.w("NounPluginCrashHandler", "Launch crash arrived max times, rollback to builtin version.");
                } else {
                    SPUtils.getInstance("nounsdk_plugin_crash_handler").put("crash_count" + tmpVersion, count);
                }
            } else {
                NounLogger.e("NounPluginCrashHandler", thread.getName() + "\n" + crash);
            }
        }
    }

    /**
     * The count is keyed by plugin version, so only the current version's counter is cleared;
     * nothing happens when the version is negative.
     */
    public static void resetCrashCount() {
        String packageName = NounSdkUtils.getPluginPackageName();
        int tmpVersion = ZeusUtils.getPluginVersion(packageName);
        if (tmpVersion < 0) {
            return;
        }
        SPUtils.getInstance("nounsdk_plugin_crash_handler").put("crash_count" + tmpVersion, 0);
    }
}

package com.ss.union.game.sdk.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class DeviceUtils {

    /**
     * The highest cpu frequency of all cores, in kHz; -1 when it cannot be read.
     */
    public static int getCPUMaxFreqKHz() {
        int max = -1;
        for (int i = 0; i < Runtime.getRuntime().availableProcessors(); i++) {
            File file = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (!file.exists()) {
                continue;
            }
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String line = reader.readLine();
                if (line != null) {
                    max = Math.max(max, Integer.parseInt(line.trim()));
                }
            } catch (Throwable ignored) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        return max;
    }

    /**
     * Total memory of the device, in bytes.
     */
    public static long getTotalMemory() {
        Context context = GlobalApplicationUtils.getContext();
        if (context == null) {
            return 0;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            return info.totalMem;
        } catch (Throwable e) {
            return 0;
        }
    }

    public static String getAppPackageName() {
        Context context = GlobalApplicationUtils.getContext();
        return context == null ? "" : context.getPackageName();
    }
}

package com.bytedance.bytewebview.nativerender.component.video.util;

import java.util.Locale;

public class TimeUtil {
    private TimeUtil() {
    }

    /** mm:ss (h:mm:ss from an hour on) of a time in ms. */
    public static String formatTime(long ms) {
        long seconds = Math.max(0, ms) / 1000;
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** The time at a percentage of a duration (ms), formatted. */
    public static String formatProgressTime(int percent, long duration) {
        return formatTime(duration * percent / 100);
    }

    public static int getPercent(long position, long total) {
        if (total <= 0) {
            return 0;
        }
        return (int) Math.min(100, Math.max(0, position * 100 / total));
    }
}

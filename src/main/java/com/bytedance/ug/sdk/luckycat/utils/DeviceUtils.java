package com.bytedance.ug.sdk.luckycat.utils;

import android.os.Build;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || "redmi".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean setMiuiStatusBarDarkMode(boolean darkMode, Window window) {
        if (window == null) {
            return false;
        }
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, darkMode ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}

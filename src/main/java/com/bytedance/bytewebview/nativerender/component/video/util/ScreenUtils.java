/*
 * Detects whether the display has a notch and reports the notch size and the screen height,
 * probing vendor classes and methods by reflection or through a package-manager feature flag. Each
 * probe catches its own failures and returns false or a {0,0} size instead of throwing, so callers
 * on devices without those APIs get defaults. hasNotch and isNotchInScreen join hasFtNotch with
 * checkOppoNotch, and hasHuaweiNotchOrFt joins it with hasHuaweiNotch. The notch width and height
 * come from the array that getNotchSize returns.
 */
package com.bytedance.bytewebview.nativerender.component.video.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ScreenUtils {

    public static final int SDK_O_MR1 = 27;
    public static final int SDK_P = 28;

    public static boolean hasNotch(Context context, boolean compareWithNotchHeight) {
        return hasFtNotch() || checkOppoNotch(context, compareWithNotchHeight);
    }

    public static int[] getNotchSize(Context context) {
        // Default of width 0 and height 0, returned when the context is null, the vendor class is
        // missing or the reflective call fails.
        final int[] ret = new int[]{0, 0};
        if (context == null) {
            return ret;
        }
        try {
            ClassLoader cl = context.getClassLoader();
            if (cl != null) {
                Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("getNotchSize");
                return (int[]) get.invoke(HwNotchSizeUtil);
            }
        } catch (Throwable e) {
            return ret;
        }
        return ret;
    }

    public static boolean checkOppoNotch(Context context, boolean checkIgnoreSetNotch) {
        boolean hasOppoNotch = false;
        try {
            if (TextUtils.equals("oppo", Build.BRAND.toLowerCase()) && context != null) {
                hasOppoNotch = context.getPackageManager()
                        .hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            }
        } catch (Throwable e) {
            hasOppoNotch = false;
        }
        if (hasOppoNotch) {
            // With the feature present, the answer is true below API 17 or when
            // checkIgnoreSetNotch is false. Otherwise the real screen height must be at least 2280
            // pixels.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !checkIgnoreSetNotch || getScreenHeight(context) >= 2280;
        }
        return false;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // From API 17 the real display metrics are used, which count the whole panel including the
        // system bars. Older versions fall back to UiUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getRealMetrics(dm);
            return dm.heightPixels;
        }
        return UiUtils.getScreenHeight(context);
    }

    public static boolean hasHuaweiNotch(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            if (cl != null) {
                Class huaWeiUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = huaWeiUtil.getMethod("hasNotchInScreen");
                return (Boolean) get.invoke(huaWeiUtil);
            }
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isNotchInScreen(Context context) {
        return hasFtNotch() || hasOppoNotch(context);
    }

    public static boolean hasOppoNotch(Context context) {
        return checkOppoNotch(context, true);
    }

    public static boolean hasHuaweiNotchOrFt(Context context) {
        return hasFtNotch() || hasHuaweiNotch(context);
    }

    public static boolean hasFtNotch() {
        boolean ret = false;
        try {
            Class featureClass = Class.forName("android.util.FtFeature");
            Method isFeatureSupport = featureClass.getDeclaredMethod("isFeatureSupport", int.class);
            ret = (Boolean) isFeatureSupport.invoke(featureClass, 32);
        } catch (Exception e) {
            // Feature class not available: treated as unsupported.
        }
        return ret;
    }

    public static int getNotchHeight(Context context) {
        int notchHeight = getNotchSize(context)[1];
        // A missing or zero height, as in the {0,0} default, falls back to 28 dp converted to
        // pixels.
        if (notchHeight <= 0) {
            return (int) UiUtils.dip2Px(context, 28.0F);
        }
        return notchHeight;
    }

    public static int getNotchWidth(Context context) {
        // Returns 0 when the size cannot be read.
        return getNotchSize(context)[0];
    }

}

/*
 * Rescales the application's and an activity's DisplayMetrics so that a design width, 360 units by
 * default, fills the screen's full pixel width. The first call records the untouched density and
 * scaledDensity and registers a callback that refreshes the stored scaledDensity when the font
 * scale changes. Every call then derives density, densityDpi and scaledDensity from the screen
 * width and writes the same three values into both metrics objects.
 */
package com.volcengine.mars.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class ScreenAdapterUtils {
    private static final int DESIGN_PIC_WIDTH = 360;
    private static final int DPI_REF_VAL = 160;

    private static float sNoncompatDensity;
    private static float sNoncompatScaledDensity;

    /**
     * 按屏幕宽度适配 density，以默认设计图宽度为基准
     */
    public static void setCustomDensity(Activity activity
            , final Application application) {
        setCustomDensity(activity, application, -1);
    }

    /**
     * 按屏幕宽度适配 density
     * 1、默认按照设计图的宽作为适配基准。
     * 2、放大缩小均为同比例。
     *
     * @param designWidth 设计图宽度，不大于 0 时使用默认宽度
     */
    public static void setCustomDensity(Activity activity
            , final Application application, int designWidth) {
        final DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();

        // Zero means the original values are not yet recorded; they are read only once because
        // later calls overwrite these same metrics with adapted values.
        if (sNoncompatDensity == 0) {
            sNoncompatDensity = appDisplayMetrics.density;
            sNoncompatScaledDensity = appDisplayMetrics.scaledDensity;

            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        sNoncompatScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }

        float targetDensity;   //屏幕密度
        if (designWidth > 0) {
            // Example: widthPixels 1080 with designWidth 360 gives density 3.0, so 360 dp spans
            // the screen.
            targetDensity = (appDisplayMetrics.widthPixels * 1.0f / designWidth);
        } else {
            targetDensity = (appDisplayMetrics.widthPixels * 1.0f / DESIGN_PIC_WIDTH);
        }
        // Density 3.0 gives densityDpi 480, using the 160 dpi baseline.
        int targetDensityDpi = (int) (DPI_REF_VAL * targetDensity); //DPI
        // Keeps the user's font scale ratio: an original 2.75 / 2.5 = 1.1, times 3.0, gives
        // scaledDensity 3.3.
        float targetScaledDensity = sNoncompatScaledDensity / sNoncompatDensity * targetDensity;  //字号

        appDisplayMetrics.densityDpi = targetDensityDpi;
        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;

        //把这些参数同样给Activity的DisplayMetrics
        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.densityDpi = targetDensityDpi;
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
    }
}

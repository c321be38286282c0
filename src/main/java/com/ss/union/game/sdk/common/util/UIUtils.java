package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class UIUtils {

    private static DisplayMetrics metrics() {
        Context context = GlobalApplicationUtils.getContext();
        return context == null ? null : context.getResources().getDisplayMetrics();
    }

    public static int dip2Px(float dip) {
        DisplayMetrics dm = metrics();
        return dm == null ? (int) dip : (int) (dip * dm.density + 0.5f);
    }

    public static int px2dip(float px) {
        DisplayMetrics dm = metrics();
        return dm == null ? (int) px : (int) (px / dm.density + 0.5f);
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = metrics();
        return dm == null ? 0 : dm.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = metrics();
        return dm == null ? 0 : dm.heightPixels;
    }

    public static boolean isHorizontalScreen() {
        Context context = GlobalApplicationUtils.getContext();
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

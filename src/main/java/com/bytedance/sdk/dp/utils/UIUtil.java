package com.bytedance.sdk.dp.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class UIUtil {

    private static DisplayMetrics metrics() {
        Context context = InnerManager.getContext();
        if (context != null) {
            return context.getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        Context ctx = context != null ? context : InnerManager.getContext();
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

}

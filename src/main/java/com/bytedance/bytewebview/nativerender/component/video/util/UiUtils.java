package com.bytedance.bytewebview.nativerender.component.video.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

public class UiUtils {
    private UiUtils() {
    }

    public static void setupClickableView(View view) {
        ViewUtil.setupClickable(view);
    }

    public static void setVisibility(View view, int visibility) {
        ViewUtil.setVisibility(view, visibility);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float dip2Px(Context context, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }
}

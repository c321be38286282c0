package com.bytedance.bytewebview.nativerender.component.video.util;

import android.view.View;

public class ViewUtil {
    private ViewUtil() {
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setupClickable(View view) {
        if (view != null) {
            view.setClickable(true);
            view.setFocusable(true);
        }
    }
}

package com.bytedance.bytewebview.nativerender.component.video.util;

import android.content.Context;

public class VideoScreenUtils {
    private VideoScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return UiUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }
}

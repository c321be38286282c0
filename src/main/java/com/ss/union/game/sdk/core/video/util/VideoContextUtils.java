package com.ss.union.game.sdk.core.video.util;

import android.content.Context;

public class VideoContextUtils {

    private static Context context;

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }
}

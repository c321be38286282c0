package com.ss.union.game.sdk.common.util;

import android.app.Application;
import android.content.Context;

public class GlobalApplicationUtils {

    private static volatile Context context;

    public static void init(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return context instanceof Application ? (Application) context : null;
    }
}

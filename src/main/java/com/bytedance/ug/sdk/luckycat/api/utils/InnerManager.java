package com.bytedance.ug.sdk.luckycat.api.utils;

import android.app.Application;
import android.content.Context;

public class InnerManager {
    private static volatile Context sContext;

    public static void setContext(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            sContext = app != null ? app : context;
        }
    }

    public static Context getContext() {
        if (sContext == null) {
            try {
                Application application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (application != null) {
                    sContext = application;
                }
            } catch (Throwable ignored) {
            }
        }
        return sContext;
    }
}

package com.bytedance.sdk.dp.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * The host application's context, found before the SDK is initialised (from the current ActivityThread).
 */
public class HostContext {
    @SuppressLint("StaticFieldLeak")
    private static volatile Context sContext;

    public static void setContext(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            sContext = app != null ? app : context;
        }
    }

    public static Context getContext() {
        if (sContext == null) {
            synchronized (HostContext.class) {
                if (sContext == null) {
                    try {
                        @SuppressLint("PrivateApi")
                        Class<?> clazz = Class.forName("android.app.ActivityThread");
                        Method method = clazz.getMethod("currentApplication");
                        setContext((Context) method.invoke(null));
                    } catch (Throwable ignore) {
                    }
                }
            }
        }
        return sContext;
    }
}

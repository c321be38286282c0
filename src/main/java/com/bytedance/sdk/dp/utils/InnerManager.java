package com.bytedance.sdk.dp.utils;

import android.annotation.SuppressLint;
import android.content.Context;

public class InnerManager {
    @SuppressLint("StaticFieldLeak")
    private static volatile Context sContext;

    public static void setContext(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            sContext = app != null ? app : context;
            HostContext.setContext(sContext);
        }
    }

    public static Context getContext() {
        if (sContext == null) {
            return HostContext.getContext();
        }
        return sContext;
    }
}

package com.bytedance.sdk.dp.utils;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IAppLogInstance;
import com.bytedance.applog.InitConfig;

/**
 * The SDK's own AppLog instance.
 */
public class AppLogManager {
    private static final String CHANNEL = "dpsdk";
    private static volatile IAppLogInstance sInstance;
    private static volatile boolean sInited = false;

    public static IAppLogInstance getAppLogInstance() {
        if (sInstance == null) {
            synchronized (AppLogManager.class) {
                if (sInstance == null) {
                    sInstance = AppLog.newInstance();
                }
            }
        }
        return sInstance;
    }

    public static synchronized void init(Context context, String appId) {
        if (sInited || context == null) {
            return;
        }
        getAppLogInstance().init(context, new InitConfig(appId, CHANNEL));
        sInited = true;
    }
}

/*
 * Stand-in for the Pangle / GroMore ad SDK (com.bytedance.sdk.openadsdk, not served by any registry): start-up.
 * init() checks the config (an app id is required), keeps it and answers on the main thread; no network.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public final class TTAdSdk {
    public static final int ERROR_INVALID_CONFIG = 20001;
    static final String TAG = "TTAdSdk";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile TTAdConfig config;
    private static volatile boolean initSuccess;

    private TTAdSdk() {
    }

    public static void init(final Context context, final TTAdConfig adConfig, final InitCallback callback) {
        final String error;
        if (context == null) {
            error = "context is null";
        } else if (adConfig == null) {
            error = "config is null";
        } else if (TextUtils.isEmpty(adConfig.getAppId())) {
            error = "app id is empty";
        } else {
            error = null;
            config = adConfig;
            initSuccess = true;
            Log.d(TAG, "init appId=" + adConfig.getAppId() + " mediation=" + adConfig.isUseMediation());
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.success();
                } else {
                    callback.fail(ERROR_INVALID_CONFIG, error);
                }
            }
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static boolean isSdkReady() {
        return initSuccess;
    }

    static TTAdConfig config() {
        return config;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}

/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). The SDK: init answers at once (the config counts as
 * loaded once init has been called); the ad classes refuse to load before that. No network.
 */
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GMMediationAdSdk {
    public static final String TAG = "GroMoreStandIn";
    private static final String SDK_VERSION = "4.3.0.0";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<GMSettingConfigCallback> configCallbacks = new ArrayList<>();
    private static volatile boolean initialized;
    private static GMAdConfig config;
    private static String publisherDid;
    private static String pangleData;

    public static synchronized void init(Context ctx, GMAdConfig adConfig) {
        config = adConfig;
        if (adConfig != null) {
            publisherDid = adConfig.getPublisherDid();
            if (adConfig.getPangleOption() != null) {
                pangleData = adConfig.getPangleOption().getData();
            }
        }
        initialized = true;
        Log.d(TAG, "init appId=" + (adConfig == null ? null : adConfig.getAppId()));
        final List<GMSettingConfigCallback> callbacks = new ArrayList<>(configCallbacks);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (GMSettingConfigCallback callback : callbacks) {
                    callback.configLoad();
                }
            }
        });
    }

    public static void startUp() {
        Log.d(TAG, "startUp");
    }

    public static boolean configLoadSuccess() {
        return initialized;
    }

    public static synchronized void registerConfigCallback(final GMSettingConfigCallback callback) {
        if (callback == null) {
            return;
        }
        if (initialized) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.configLoad();
                }
            });
        } else {
            configCallbacks.add(callback);
        }
    }

    public static synchronized void unregisterConfigCallback(GMSettingConfigCallback callback) {
        configCallbacks.remove(callback);
    }

    public static synchronized void updatePangleConfig(GMAdConfig adConfig) {
        if (adConfig != null && adConfig.getPangleOption() != null) {
            pangleData = adConfig.getPangleOption().getData();
        }
    }

    public static synchronized void setPulisherDid(String did) {
        publisherDid = did;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /** What the SDK knows of this app and user: app id, publisher did and the Pangle custom data. */
    public static synchronized Map<String, Object> getGMSDKExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        if (config != null) {
            info.put("app_id", config.getAppId());
        }
        info.put("publisher_did", publisherDid);
        info.put("pangle_data", pangleData);
        return info;
    }
}

/*
 * Stand-in for the OPPO-channel build of the Pangle ad SDK (com.bykv.vk.openvk): the manager. It makes ad loaders and
 * takes plug-in listeners; this stand-in holds no plug-ins, so every registered listener is told, on the main thread,
 * that its plug-in failed (event 1001, bundle "code" 404 and "message").
 */
package com.bykv.vk.openvk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class TTVfManager {
    public static final String SDK_VERSION = "5.0.0.0";
    public static final int PLUGIN_EVENT_FAILED = 1001;
    public static final int PLUGIN_ERROR_NOT_FOUND = 404;

    private final Handler main = new Handler(Looper.getMainLooper());

    TTVfManager() {
    }

    public TTVfNative createVfNative(Context context) {
        return new TTVfNative(context);
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    public void register(final TTPluginListener listener) {
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                Bundle result = new Bundle();
                result.putInt("code", PLUGIN_ERROR_NOT_FOUND);
                result.putString("message", "no plug-in " + listener.packageName() + " in this build");
                listener.onPluginListener(PLUGIN_EVENT_FAILED, null, null, result);
            }
        });
    }
}

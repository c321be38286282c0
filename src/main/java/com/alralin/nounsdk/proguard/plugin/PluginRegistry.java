/*
 * Chooses one of two ad SDK variants and registers that variant's shared plugin listener with its
 * manager. The caller's PluginCallback is handed to the listener first. AdSdkUtils.isOppo picks
 * the variant in both isSdkAvailable and register, so both consult the same manager. Registration
 * succeeds only when that manager exists; otherwise no callback is set and false is returned.
 */
package com.alralin.nounsdk.proguard.plugin;

import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfSdk;
import com.bytedance.sdk.dp.utils.AdSdkUtils;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class PluginRegistry {
    private PluginRegistry() {

    }

    public static PluginRegistry getInstance() {
        // Created on first access through the holder class, which the JVM initialises once.
        return PluginRegistry.SingletonHolder.INSTANCE;
    }

    public static boolean isSdkAvailable() {
        if (AdSdkUtils.isOppo()) {
            return TTVfSdk.getVfManager() != null;
        } else {
            return TTAdSdk.getAdManager() != null;
        }
    }

    public boolean register(PluginCallback callback) {
        if (AdSdkUtils.isOppo()) {
            return registerVfManager(callback);
        } else {
            return registerAdManager(callback);
        }
    }

    private boolean registerVfManager(PluginCallback callback) {
        TTVfManager vfManager = TTVfSdk.getVfManager();
        if (vfManager != null) {
            VfPluginListener listener = VfPluginListener.INSTANCE;
            // The callback is set before registering, so it is already in place when the manager
            // first calls the listener.
            listener.setCallback(callback);
            vfManager.register(listener);
            return true;
        }
        return false;
    }


    private boolean registerAdManager(PluginCallback callback) {
        TTAdManager adManager = TTAdSdk.getAdManager();
        if (adManager != null) {
            AdPluginListener listener = AdPluginListener.INSTANCE;
            // Reuses the shared listener, so registering again replaces the callback of any
            // earlier registration.
            listener.setCallback(callback);
            adManager.register(listener);
            return true;
        }
        return false;
    }

    private static final class SingletonHolder {
        private static final PluginRegistry INSTANCE = new PluginRegistry();
    }
}

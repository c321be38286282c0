/*
 * Shared plugin listener for the alternate ad SDK variant. It forwards the plugin event, package
 * name and config calls to a PluginCallback. setCallback must run before the SDK calls any method
 * here, because each one uses the callback field directly. A later setCallback replaces the
 * earlier callback for every caller of this instance.
 */
package com.alralin.nounsdk.proguard.plugin;

import android.content.res.Resources;
import android.os.Bundle;

import com.bykv.vk.openvk.TTPluginListener;

public class VfPluginListener implements TTPluginListener {
    public static VfPluginListener INSTANCE = new VfPluginListener();
    private PluginCallback callback;


    public void setCallback(PluginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPluginListener(int code, ClassLoader classLoader, Resources resources, Bundle bundle) {
        callback.onPluginListener(code, classLoader, resources, bundle);
    }

    @Override
    public String packageName() {
        return callback.packageName();
    }

    @Override
    public Bundle config() {
        return callback.config();
    }
}

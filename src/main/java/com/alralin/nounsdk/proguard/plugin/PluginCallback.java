/*
 * Contract that both plugin listeners forward the ad SDK's plugin events, package-name and config
 * requests to.
 */
package com.alralin.nounsdk.proguard.plugin;

import android.content.res.Resources;
import android.os.Bundle;

public interface PluginCallback {

    void onPluginListener(int code, ClassLoader classLoader, Resources resources, Bundle bundle);

    String packageName();

    Bundle config();
}

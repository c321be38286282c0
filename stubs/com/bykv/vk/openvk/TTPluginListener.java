/*
 * Stand-in for the OPPO-channel build of the Pangle ad SDK (com.bykv.vk.openvk): a host's listener for a plug-in the
 * ad SDK would fetch and load (event 1000 loaded, 1001 failed with the reason in the bundle).
 */
package com.bykv.vk.openvk;

import android.content.res.Resources;
import android.os.Bundle;

public interface TTPluginListener {
    void onPluginListener(int code, ClassLoader classLoader, Resources resources, Bundle bundle);

    String packageName();

    Bundle config();
}

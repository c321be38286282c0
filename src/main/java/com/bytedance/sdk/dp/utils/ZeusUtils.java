package com.bytedance.sdk.dp.utils;

import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.plugin.Plugin;

/**
 * Plug-in packages through the Zeus plug-in loader.
 */
public class ZeusUtils {

    public static boolean isPluginInstalled(String packageName) {
        try {
            return Zeus.isPluginInstalled(packageName);
        } catch (Throwable e) {
            return false;
        }
    }

    public static int getPluginVersion(String packageName) {
        try {
            Plugin plugin = Zeus.getPlugin(packageName);
            return plugin == null ? -1 : plugin.getVersion();
        } catch (Throwable e) {
            return -1;
        }
    }

    public static ClassLoader getPluginClassLoader(String packageName) {
        try {
            Plugin plugin = Zeus.getPlugin(packageName);
            return plugin == null ? null : plugin.getClassLoader();
        } catch (Throwable e) {
            return null;
        }
    }

    public static void unInstallPlugin(String packageName) {
        try {
            Zeus.unInstallPlugin(packageName);
        } catch (Throwable ignore) {
        }
    }
}

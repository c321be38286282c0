/*
 * Stand-in for the Zeus plug-in loader (com.bytedance.pangle), which installs plug-in APKs into the host and loads
 * them. This host has no plug-in loader, so the installed set starts empty and only shrinks.
 */
package com.bytedance.pangle;

import com.bytedance.pangle.plugin.Plugin;

import java.util.HashMap;
import java.util.Map;

public final class Zeus {
    private static final Map<String, Plugin> INSTALLED = new HashMap<>();

    private Zeus() {
    }

    public static synchronized boolean isPluginInstalled(String packageName) {
        return INSTALLED.containsKey(packageName);
    }

    public static synchronized Plugin getPlugin(String packageName) {
        return INSTALLED.get(packageName);
    }

    public static synchronized boolean unInstallPlugin(String packageName) {
        return INSTALLED.remove(packageName) != null;
    }
}

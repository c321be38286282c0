/*
 * Chooses plugin package and metadata names by which RecyclerView variant is linked, reports
 * whether the SDK runs as a plugin, and registers a plugin listener with the ad manager. The
 * AndroidX check reads RecyclerView's runtime class name, so it follows the library actually
 * present. When that name contains "androidx", getPluginPackageName returns
 * NOUNSDK_PLUGIN_ANDROIDX and getMetaDataName returns ZEUS_META_ANDROIDX.
 */
package com.alralin.nounsdk.api.utils;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.bytedance.sdk.dp.ad.AdManagerAdpater;
import com.bytedance.sdk.dp.ad.AdSdkAdapter;
import com.bytedance.sdk.dp.ad.IPluginListener;
import com.alralin.nounsdk.api.internal.NounSdkInitHelper;
import com.alralin.nounsdk.api.internal.NounSdkInstance;

public class NounSdkUtils {
    public final static String NOUNSDK_PLUGIN_SUPPORT = "com.byted.nounsdksp";
    public final static String NOUNSDK_PLUGIN_ANDROIDX = "com.byted.nounsdkx";
    public static final String ZEUS_META_ANDROIDX = "ZEUS_PLUGIN_NOUNSDKX";
    public static final String ZEUS_META_SP = "ZEUS_PLUGIN_NOUNSDKSP";

    public static boolean isAndroidX() {
        return RecyclerView.class.getName().contains("androidx");
    }

    public static String getPluginPackageName() {
        return isAndroidX() ? NOUNSDK_PLUGIN_ANDROIDX : NOUNSDK_PLUGIN_SUPPORT;
    }

    public static String getMetaDataName() {
        return isAndroidX() ? ZEUS_META_ANDROIDX : ZEUS_META_SP;
    }

    /**
     * isRunningPlugin is a Boolean. Comparing with Boolean.TRUE.equals treats null as false and
     * avoids an unboxing NullPointerException.
     */
    public static boolean isRunningPlugin() {
        return Boolean.TRUE.equals(NounSdkInitHelper.isRunningPlugin);
    }

    /**
     * Returns the plugin package name in plugin mode and the fixed label "aar" otherwise.
     */
    public static String getReportName() {
        if (Boolean.TRUE.equals(NounSdkInitHelper.isRunningPlugin)) {
            return NounSdkUtils.getPluginPackageName();
        } else {
            return "aar";
        }
    }

    /**
     * Does nothing when no ad manager is returned. The registered listener supplies the package
     * name and the config bundle, and its onPluginListener callback is empty.
     */
    public static void fetchPlugin() {
        NounLogger.d(NounSdkInstance.TAG, "Plugin mode has been opened, start fetching plugin");
        AdManagerAdpater adMgr = AdSdkAdapter.getAdManager();
        if (adMgr != null) {
            adMgr.register(new IPluginListener() {
                @Override
                public String packageName() {
                    return NounSdkUtils.getPluginPackageName();
                }

                @Override
                public Bundle config() {
                    return NounSdkInitHelper.getPluginConfig();
                }

                @Override
                public void onPluginListener(int i, ClassLoader classLoader, Resources resources, Bundle bundle) {
                }
            });
        }
    }
}

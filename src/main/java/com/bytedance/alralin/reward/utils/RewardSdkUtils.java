/*
 * Environment checks for the reward SDK: whether the build links AndroidX or the support library,
 * which plugin package name matches, whether the NounSDK API class can be loaded, and whether the
 * host config's debug settings mark plugin mode.
 */
package com.bytedance.alralin.reward.utils;

import android.support.v7.widget.RecyclerView;

import com.bytedance.alralin.reward.api.RedConfig;

import java.util.Map;

public class RewardSdkUtils {
    public static final String NOUNSDK_PLUGIN_ANDROIDX = "com.byted.nounsdkx";
    public static final String NOUNSDK_PLUGIN_SUPPORT = "com.byted.nounsdksp";

    public static boolean isAndroidX() {
        // Reads the runtime class name, so the answer follows whichever RecyclerView class the
        // build actually links under this import.
        return RecyclerView.class.getName().contains("androidx");
    }

    public static String getNounPluginPackageName() {
        return RewardSdkUtils.isAndroidX() ? RewardSdkUtils.NOUNSDK_PLUGIN_ANDROIDX : RewardSdkUtils.NOUNSDK_PLUGIN_SUPPORT;
    }

    public static boolean isNounSdkContext() {
        boolean isNounSdkContext = false;
        try {
            Class.forName("com.alralin.nounsdk.api.NounSDK");
            // Only ClassNotFoundException is swallowed; linkage or initializer errors from
            // Class.forName reach the caller.
            isNounSdkContext = true;
        } catch (ClassNotFoundException ignore) {}
        return isNounSdkContext;
    }

    /**
     * 宿主是否使用了插件化的 NounSdk
     */
    public static Boolean isNounSdkPluginMode(RedConfig config) {
        // Three-valued result: null when config is null, when debug settings are absent, or when
        // noun_sdk_is_plugin is missing or not a Boolean. Callers must handle null before
        // unboxing.
        Boolean isPlugin = null;
        if (config == null) return isPlugin;
        Map<String, Object> debugSettings = config.getDebugSettings();
        if (debugSettings != null) {
            Object isPluginObj = debugSettings.get("noun_sdk_is_plugin");
            if (isPluginObj instanceof Boolean) {
                isPlugin = ((Boolean) isPluginObj);
            }
        }
        return isPlugin;
    }
}

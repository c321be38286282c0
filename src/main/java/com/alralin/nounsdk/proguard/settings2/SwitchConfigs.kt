/*
 * Holds feature switches read by Gson, with both splash ad switches off by default.
 */
package com.alralin.nounsdk.proguard.settings2

import com.google.gson.annotations.SerializedName

/**
 * pluginBlockList is a JSON array kept as text, "[]" by default, and pluginMode is also text, "1"
 * by default.
 */
data class SwitchConfigs(
    @SerializedName("is_splash_ad_enable") val splashAdEnable: Boolean = false,
    // 热启动开关
    @SerializedName("is_splash_ad_hot_start_enable") val splashAdHotStartEnable: Boolean = false,
    @SerializedName("noun_sdk_plugin_block_list") val pluginBlockList: String = "[]",
    @SerializedName("noun_sdk_plugin_mode") val pluginMode: String = "1",
) {
}

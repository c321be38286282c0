/*
 * Holds splash ad settings read by Gson: a hot-start interval, two timeouts and the rit string.
 */
package com.alralin.nounsdk.proguard.settings2

import com.google.gson.annotations.SerializedName

/**
 * By default the total timeout is twice the single-load timeout, 6000 against 3000.
 */
data class SplashAdConfig(
    @SerializedName("hot_start_interval") val hotStartInterval: Int = 300,
    @SerializedName("ad_load_timeout") val loadTimeout: Int = 3000,
    @SerializedName("timeout_total") val timeoutTotal: Int = 6000,
    @SerializedName("rit_id") val rit: String = ""
) {
}

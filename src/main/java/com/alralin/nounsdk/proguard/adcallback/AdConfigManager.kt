/*
 * Keeps one AdConfig2 per ad type, parsed from a JSON show config. On first access the object
 * loads the copy cached in shared preferences. updateConfig parses a new "show_config" object and
 * caches it for the next start. Parsing only adds or overwrites entries, so a type left out of a
 * newer config keeps its older settings, and getConfig returns null for a type never parsed.
 */
package com.alralin.nounsdk.proguard.adcallback

import com.bytedance.ug.sdk.luckycat.utils.SharePrefHelper
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap

object AdConfigManager {

    private val configs: MutableMap<AdType2, AdConfig2> = HashMap()

    init {
        // Runs on first access to the object, so the first getConfig call already sees the cached
        // settings.
        loadConfig()
    }

    fun loadConfig() {
        val cacheConfig = SharePrefHelper.getInstance().getPref("ad_show_config", JSONObject())
        parseConfigs(cacheConfig)
    }

    fun updateConfig(data: JSONObject) {
        // A payload without a "show_config" object changes neither the map nor the cache.
        data.optJSONObject("show_config")?.let { config ->
            parseConfigs(config)
            SharePrefHelper.getInstance().setPref("ad_show_config", config)
        }
    }

    fun getConfig(type: AdType2): AdConfig2? {
        return configs[type]
    }

    private fun parseConfigs(config: JSONObject) {
        val keys = config.keys()

        for (key in keys) {
            when (key) {
                "screen_ad" -> {
                    // A value that is not an object gives null, which parseAdConfig turns into an
                    // all-default config instead of skipping the key.
                    config.optJSONObject(key).let { parseAdConfig(it) }
                        .also { configs[AdType2.SCREEN] = it }
                }
                "excitation_ad" -> {
                    config.optJSONObject(key).let { parseAdConfig(it) }
                        .also { configs[AdType2.EXCITATION] = it }
                }
                "express_ad" -> {
                    config.optJSONObject(key).let { parseAdConfig(it) }
                        .also { configs[AdType2.EXPRESS] = it }
                }
            }
        }
    }

    private fun parseAdConfig(config: JSONObject?): AdConfig2 {
        val preload = config?.optJSONObject("ad_preload_config")
        val preloadEnable = preload?.optBoolean("enable", true) ?: true
        val preloadNetwork = preload?.optString("network_type", "all") ?: "all"

        val retry = config?.optJSONObject("ad_reload_retry_config")
        val retryEnable = retry?.optBoolean("is_retry_enable", true) ?: true
        val retryCount = retry?.optInt("max_retry_times", 1) ?: 1
        // Each retry_when element is cast to String, so a non-string element throws here.
        val retryReasons: List<String> = retry?.optJSONArray("retry_when")?.map { it as String } ?: listOf()

        return AdConfig2(
            preloadEnable,
            preloadNetwork,
            retryEnable,
            retryCount,
            retryReasons
        )
    }
}

/**
 * Applies transform to each element in index order and returns the results as a list.
 */
private inline fun <reified R> JSONArray.map(transform: (Any) -> R): List<R> {
    val list = mutableListOf<R>()
    for (i in 0 until this.length()) {
        list.add(transform(this.get(i)))
    }
    return list
}

/*
 * Keeps browser configs grouped by host. registerConfig adds a config once per host, judged by
 * equals, and getConfigs finds the list by the exact host of a URL.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser

import android.net.Uri
import com.bytedance.ug.sdk.luckycat.api.IBrowserService

object BrowserConfigManager {

    private val hostConfigs = hashMapOf<String, MutableList<IBrowserService.BrowserConfig>>()

    fun registerConfig(host: String, config: IBrowserService.BrowserConfig) {

        val configTemp = hostConfigs.get(host) ?: arrayListOf()
        if(!configTemp.contains(config)) {
            configTemp.add(config)
        }
        hostConfigs.put(host, configTemp)

    }

    fun getConfigs(url: String): MutableList<IBrowserService.BrowserConfig>? {

        val uri = Uri.parse(url)
        val host = uri.host
        if (host != null) {
            // Returns the stored mutable list itself, or null for an unknown host or a URL without
            // a host.
            return hostConfigs.get(host)
        }
        return null
    }

}

/*
 * Keeps the SDK-wide settings and A/B settings in memory. They are seeded from SharedPreferences
 * and then refreshed from the init config endpoint on a repeating timer. initialize loads the
 * cached copy first and then starts the fetch loop. Each remote success saves the raw data and
 * extra JSON, replaces the in-memory entities, copies the plugin switches into ApiSp and notifies
 * listeners with true. The fetch callbacks arrive on the UI thread, so settings are replaced
 * there.
 */
package com.alralin.nounsdk.proguard.settings2

import android.content.Context
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.google.gson.Gson
import com.alralin.nounsdk.api.utils.ApiContext
import com.alralin.nounsdk.api.utils.ApiSp
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.proguard.monitor.AppContextHolder
import org.json.JSONObject

// Noun设置管理器
// 管理SDK全局配置，支持本地缓存和远程获取
object NounSettingsManager {

    var settings = NounSettingsEntity()
        private set
    var abSettings = NounAbSettingsEntity()
    private val listeners = mutableListOf<SettingsListener>()

    private var localLoaded = false
    private var remoteReady = false
    private var retryCount = 0
    // 刷新间隔：1分钟、2分钟，之后5分钟
    private val retryDelays = arrayListOf(60000L, 2 * 60000L)

    /**
     * Cached values are applied before the first fetch starts, so readers see the last saved
     * settings while the network call is pending.
     */
    fun initialize() {
        loadFromPrefs()
        scheduleRefresh()
    }

    private fun loadFromPrefs() {
        val ctx = AppContextHolder.getContext()
        var hasData = false

        val rawData = ctx?.getSharedPreferences("noun_settings", Context.MODE_PRIVATE)?.getString("noun_settings_data", "")
        if (!rawData.isNullOrEmpty()) {
            runCatching {
                // A corrupt or mismatched cached string is swallowed by runCatching, which leaves
                // the defaults in place.
                val parsed = Gson().fromJson(rawData, NounSettingsEntity::class.java)
                if (parsed != null) {
                    localLoaded = true
                    hasData = true
                    settings = parsed
                    applyPluginSettings()
                }
            }
        }

        val rawExtra = ctx?.getSharedPreferences("noun_settings", Context.MODE_PRIVATE)?.getString("noun_settings_data_ab", "")
        if (!rawExtra.isNullOrEmpty()) {
            runCatching {
                // hasData is set only if building the JSONObject succeeds; parseAbConfig swallows
                // its own errors.
                parseAbConfig(JSONObject(rawExtra))
                hasData = true
            }
        }

        if (hasData) {
            // Listeners receive false here to mark the values as coming from the local cache.
            listeners.forEach { it.onStateChanged(false) }
        }
    }

    private fun fetchRemoteSettings() {
        AppInitFetcher.fetchAppInitConfig(object : JsonCallback {
            override fun onSuccess(json: JSONObject) {
                NounLogger.d("NounSettings", "fetchRemote success")
                val dataJsonStr = json.optJSONObject("data")?.toString()
                val extraJsonStr = json.optJSONObject("extra")?.toString()

                // Raw strings are saved before parsing, so a missing object is stored as an empty
                // string, which loadFromPrefs later treats as no cached data.
                saveSettingsData(dataJsonStr ?: "")
                saveAbSettingsData(extraJsonStr ?: "")

                runCatching {
                    parseAbConfig(json.optJSONObject("extra"))
                    // Gson returns null for a null string, so a response without a data object
                    // leaves settings unchanged and notifies no one.
                    val parsed = Gson().fromJson(dataJsonStr, NounSettingsEntity::class.java)
                    if (parsed != null) {
                        remoteReady = true
                        settings = parsed
                        applyPluginSettings()
                        listeners.forEach { it.onStateChanged(true) }
                    }
                }
            }

            override fun onFailure() {
                // 静默失败，等待下次定时器重试
            }
        })
    }

    private fun parseAbConfig(extra: JSONObject?) {
        runCatching {
            val abConfig = extra?.optJSONObject("ab_config")
            // ab_params holds JSON as text; for example, {"sp_api":{"tab_sort_type":2}} yields
            // tabSortType 2. An absent key gives an empty string, and parsing it fails inside
            // runCatching, which keeps the previous abSettings.
            val abParams = abConfig?.optString("ab_params")
            if (abParams != null) {
                val gson = Gson()
                val spApi = JSONObject(abParams).optJSONObject("sp_api")
                val abEntity = gson.fromJson(spApi?.toString(), NounAbSettingsEntity::class.java)
                if (abEntity != null) {
                    abSettings = abEntity
                }
            }
        }
    }

    private fun applyPluginSettings() {
        ApiSp.getInstance("nounsdk_global_settings").put(
            "plugin_mode",
            settings.switchConfigs.pluginMode.toInt()
        )
        ApiSp.getInstance("nounsdk_global_settings").put(
            "noun_plugin_blocklist",
            settings.switchConfigs.pluginBlockList ?: ""
        )
    }

    /**
     * The next tick is scheduled whether or not the fetch succeeded, so the refresh repeats
     * indefinitely, settling at every five minutes after the first two waits.
     */
    private fun scheduleRefresh() {
        fetchRemoteSettings()

        val delay = if (retryCount in retryDelays.indices) {
            retryDelays[retryCount]
        } else {
            5 * 60000L // 5分钟固定间隔
        }
        retryCount++

        ThreadPlus.runInUIThreadDelayed(delay) {
            refreshFromTimer()
        }
    }

    private fun refreshFromTimer() {
        scheduleRefresh()
    }

    private fun saveSettingsData(data: String) {
        val ctx = AppContextHolder.getContext()
        ctx?.getSharedPreferences("noun_settings", Context.MODE_PRIVATE)?.edit()?.let { editor ->
            editor.putString("noun_settings_data", data)
            editor.apply()
        }
    }

    private fun saveAbSettingsData(data: String) {
        val ctx = ApiContext.context
        ctx?.getSharedPreferences("noun_settings", Context.MODE_PRIVATE)?.edit()?.let { editor ->
            editor.putString("noun_settings_data_ab", data)
            editor.apply()
        }
    }
}

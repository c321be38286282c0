/*
 * Holds the SDK's remote switches and config values: the object starts from values cached in
 * shared preferences, and applySettings replaces them when a settings JSON arrives. For each
 * section it finds, applySettings updates the in-memory field and writes the value back under the
 * key that the initializers and init block read. It also sends encrypt paths to EncryptManager,
 * the whole JSON to AdConfigManager, a WeChat app id to WechatAppStore, and one flag to a verifier
 * class found by reflection. Last, it posts onSettingsReady to both listener lists on the main
 * thread. setContext must run before applySettings whenever the JSON carries weixin_app_id.
 */
package com.alralin.nounsdk.proguard.adcontrol

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alralin.nounsdk.proguard.adcallback.AdConfigManager
import com.alralin.nounsdk.proguard.encrypt.EncryptManager
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WechatAppStore
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.SharePrefHelper
import java.lang.reflect.Method
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ExperimentConfig {
    var isGoldPendantEnable: Boolean = SharePrefHelper.getInstance().getPref("is_gold_pendant", true)
        private set
    var isAdEnablePendant: Boolean = SharePrefHelper.getInstance().getPref("is_ad_enable_pendant", true)
        private set
    var isEnableHtmlPreload: Boolean = SharePrefHelper.getInstance().getPref("enable_html_preload", true)
        private set
    var isEnableWebClose: Boolean = SharePrefHelper.getInstance().getPref("enable_web_close", true)
        private set
    var isShowScreenAD: Boolean = SharePrefHelper.getInstance().getPref("is_show_screen_ad", true)
        private set
    var isShowBannerAd: Boolean = SharePrefHelper.getInstance().getPref("is_show_banner_ad", true)
        private set
    /**
     * Clamped on load as well as on apply, so a stored -5 reads back as 0.
     */
    var dialog_close_count_down: Int = SharePrefHelper.getInstance().getPref("dialog_close_count_down", 3).coerceAtLeast(0)
        private set
    /**
     * Not range-checked on load; only applySettings maps values outside 0..2 to 0.
     */
    var dialog_close_type: Int = SharePrefHelper.getInstance().getPref("dialog_close_type", 0)
        private set
    private var pluginMode: Boolean = SharePrefHelper.getInstance().getPref("enable_plugin_mode", false)
    var isEnablePreload: Boolean = SharePrefHelper.getInstance().getPref("enable_prerender", false)
        private set
    var isShowPrivacyPolicy: Boolean = SharePrefHelper.getInstance().getPref("is_show_privacy_policy", false)
        private set
    var privacyPolicyContent: String = SharePrefHelper.getInstance().getPref("privacy_policy_content", "")
        private set
    private var isDevicePolling: Boolean = SharePrefHelper.getInstance().getPref("is_get_device_info_polling", true)
    /**
     * Kept as the raw string, default "2000"; nothing here parses it.
     */
    var expMaxDisplay: String = SharePrefHelper.getInstance().getPref("exp_max_display", "2000")
        private set
    var taskData: String = SharePrefHelper.getInstance().getPref("task_data", "")
        private set

    /**
     * Starts true and changes only when applySettings sees a switch_settings object.
     */
    @JvmStatic
    var isEnableWithdrawPostLogin: Boolean = true
        private set
    /**
     * These three flags and syncIntervalTime default to true and 600, and are replaced from
     * h5_resource_cache_config by the init block or by applySettings.
     */
    var isDownloadInit: Boolean = true
        private set
    var isDownloadDEV: Boolean = true
        private set
    var isInterceptH5Resource: Boolean = true
        private set
    private var localPushEnable: Boolean = false
    private var localPushConfig: String = ""
    /**
     * Raw value; callers read it through getSyncIntervalTime, which raises anything below 600 to
     * 600.
     */
    private var syncIntervalTime: Long = 600L
    /**
     * The last JSON given to applySettings. It stays null until then, which is what
     * isSettingsLoaded and whenReady test.
     */
    var settings: JSONObject? = null
        private set
    val isSettingsLoaded: Boolean
        get() = settings != null
    /**
     * mListeners is filled by addListener and mPendingListeners by whenReady. applySettings
     * notifies both lists and clears neither.
     */
    private val mListeners = mutableListOf<SettingsListener>()
    private val mPendingListeners = mutableListOf<SettingsListener>()
    private val encyptPaths: MutableList<String> = mutableListOf()
    private var appContext: Context? = null
    /**
     * Entries are only added or overwritten, never removed. Empty values are skipped.
     */
    val extensionToMimeType = HashMap<String, String>()
    /**
     * A failed lookup stores null, which getOrPut treats as absent, so the reflection lookup runs
     * again on the next call.
     */
    private val verifierSPClassMap = HashMap<String, Class<*>?>()
    private val verifierSPMethodMap = HashMap<String, Method?>()

    // Restore the values cached from the last settings response.
    init {
        SharePrefHelper.getInstance().getPref("encrypt_paths", "")?.takeIf { it.isNotBlank() }?.let { pathsJson ->
            val jsonArray = JSONArray(pathsJson)
            encyptPaths.clear()
            for (index in 0 until jsonArray.length()) {
                // Entries that are not strings become empty strings, so [1,"a"] yields ["", "a"].
                encyptPaths.add(jsonArray.get(index) as? String ?: "")
            }
            encyptPaths.forEach(EncryptManager::addPath)
        }

        SharePrefHelper.getInstance().getPref("local_push_config", "")?.takeIf { it.isNotBlank() }?.let { pushConfigStr ->
            localPushConfig = pushConfigStr
            // Push is on only if the stored config has "enable" set to true.
            localPushEnable = JSONObject(pushConfigStr).optBoolean("enable")
        }

        SharePrefHelper.getInstance().getPref("h5_resource_cache_config", "").takeIf { it.isNotBlank() }?.let { cacheConfigStr ->
            val cacheConfig = JSONObject(cacheConfigStr)
            isDownloadInit = cacheConfig.optBoolean("download_init", true)
            isDownloadDEV = cacheConfig.optBoolean("download_dev", true)
            isInterceptH5Resource = cacheConfig.optBoolean("intercept_h5_resource", true)
            syncIntervalTime = cacheConfig.optLong("sync_interval_time", 600L)
        }

        SharePrefHelper.getInstance().getPref("lizard_extension_to_mime_map", "").takeIf { it.isNotBlank() }?.let { mimeMapStr ->
            runCatching {
                // runCatching swallows a malformed stored map, leaving the MIME map empty or
                // partly filled.
                val mimeMap = JSONObject(mimeMapStr)
                mimeMap.keys().forEach { key ->
                    mimeMap.optString(key).takeIf { value -> value.isNotEmpty() }?.apply {
                        extensionToMimeType[key] = this
                    }
                }
            }
        }
    }

    fun getSyncIntervalTime(): Long {
        // Example: a stored 300 returns 600, and 900 returns 900.
        return syncIntervalTime.coerceAtLeast(600L)
    }

    /**
     * Can throw when local_push_config is a string that is not valid JSON; any steps after that
     * point are then skipped.
     */
    @Throws(JSONException::class)
    fun applySettings(settingsData: JSONObject) {
        Logger.i("LuckyCatSettingsManager", "settings = " + settingsData)
        // Set before anything is parsed, so isSettingsLoaded becomes true even if a later step
        // throws and listeners are never notified.
        settings = settingsData
        val experimentSettings = settingsData.optJSONObject("switch_settings")
        // If switch_settings is missing, every switch keeps its previous value and stored copy.
        if (experimentSettings != null) {
            isGoldPendantEnable = experimentSettings.optBoolean("is_gold_pendant", true)
            SharePrefHelper.getInstance().setPref("is_gold_pendant", isGoldPendantEnable)
            isAdEnablePendant = experimentSettings.optBoolean("is_ad_enable_pendant", true)
            SharePrefHelper.getInstance().setPref("is_ad_enable_pendant", isAdEnablePendant)
            isEnableHtmlPreload = experimentSettings.optBoolean("enable_html_preload", false)
            SharePrefHelper.getInstance().setPref("enable_html_preload", isEnableHtmlPreload)
            isEnableWebClose = experimentSettings.optBoolean("enable_web_close", true)
            SharePrefHelper.getInstance().setPref("enable_web_close", isEnableWebClose)
            isShowScreenAD = experimentSettings.optBoolean("is_show_screen_ad", true)
            SharePrefHelper.getInstance().setPref("is_show_screen_ad", isShowScreenAD)
            isShowBannerAd = experimentSettings.optBoolean("is_show_banner_ad", true)
            SharePrefHelper.getInstance().setPref("is_show_banner_ad", isShowBannerAd)
            pluginMode = experimentSettings.optBoolean("enable_plugin_mode", false)
            SharePrefHelper.getInstance().setPref("enable_plugin_mode", pluginMode)
            isEnablePreload = experimentSettings.optBoolean("enable_prerender", false)
            SharePrefHelper.getInstance().setPref("enable_prerender", isEnablePreload)
            isDevicePolling = experimentSettings.optBoolean("is_get_device_info_polling", true)
            SharePrefHelper.getInstance().setPref("is_get_device_info_polling", isDevicePolling)
            isShowPrivacyPolicy = experimentSettings.optBoolean("is_show_privacy_policy", false)
            SharePrefHelper.getInstance().setPref("is_show_privacy_policy", isShowPrivacyPolicy)
            privacyPolicyContent = experimentSettings.optString("privacy_policy_content", "")
            SharePrefHelper.getInstance().setPref("privacy_policy_content", privacyPolicyContent)
            isEnableWithdrawPostLogin = experimentSettings.optBoolean("enable_withdraw_post_login", true)
            SharePrefHelper.getInstance().setPref("enable_withdraw_post_login", isEnableWithdrawPostLogin)
            // Sent only to the reflected verifier class; this object keeps no copy.
            saveVerifierSetting(experimentSettings.optBoolean("disable_class_verifier", false))
            expMaxDisplay = experimentSettings.optString("exp_max_display", "2000")
            SharePrefHelper.getInstance().setPref("exp_max_display", expMaxDisplay)
        }

        // The excitation_ad value is read but not used.
        settingsData.optJSONObject("show_config")?.optJSONObject("excitation_ad")
        // AdConfigManager receives the full settings object, not just one section.
        AdConfigManager.updateConfig(settingsData)

        // local_push_config arrives as a JSON string, not an object. If it is absent or blank,
        // push is turned off, but the old localPushConfig and its stored copy stay as they were.
        val pushConfigStr = settingsData.optString("local_push_config").takeIf { it.isNotBlank() }
        if (pushConfigStr != null) {
            val pushConfigObj = JSONObject(pushConfigStr)
            SharePrefHelper.getInstance().setPref("local_push_config", pushConfigStr)
            localPushConfig = pushConfigStr
            localPushEnable = pushConfigObj.optBoolean("enable", false)
        } else {
            localPushEnable = false
        }

        // If the section is absent, the previous flags, interval and stored copy are kept.
        val h5ResourceCacheConfig = settingsData.optJSONObject("h5_resource_cache_config")
        if (h5ResourceCacheConfig != null) {
            SharePrefHelper.getInstance().setPref("h5_resource_cache_config", h5ResourceCacheConfig.toString())
            isDownloadInit = h5ResourceCacheConfig.optBoolean("download_init", true)
            isDownloadDEV = h5ResourceCacheConfig.optBoolean("download_dev", true)
            isInterceptH5Resource = h5ResourceCacheConfig.optBoolean("intercept_h5_resource", true)
            syncIntervalTime = h5ResourceCacheConfig.optLong("sync_interval_time", 600L)
        }

        // The new map is merged into the existing one, so extensions from earlier maps remain
        // until a new value overwrites them.
        settingsData.optJSONObject("lizard_extension_to_mime_map")?.let {
            SharePrefHelper.getInstance().setPref("lizard_extension_to_mime_map", it.toString())
            runCatching {
                it.keys().forEach { key ->
                    it.optString(key).takeIf { value -> value.isNotEmpty() }?.apply {
                        extensionToMimeType[key] = this
                    }
                }
            }
        }

        val popConfig = settingsData.optJSONObject("pop_config")
        if (popConfig != null) {
            dialog_close_count_down = popConfig.optInt("dialog_close_count_down", 3).coerceAtLeast(0)
            SharePrefHelper.getInstance().setPref("dialog_close_count_down", dialog_close_count_down)
            val tempCloseType = popConfig.optInt("dialog_close_type", 0)
            // Example: 5 becomes 0, and 2 stays 2.
            dialog_close_type = if (tempCloseType in 0..2) tempCloseType else 0
            SharePrefHelper.getInstance().setPref("dialog_close_type", dialog_close_type)
        }

        val weixinAppId = settingsData.optString("weixin_app_id").takeUnless { it.isNullOrBlank() }
        if (weixinAppId != null) {
            // Throws NullPointerException if setContext was never called.
            val wechatAppStore = WechatAppStore.getStore(appContext!!)
            Logger.i("LuckyCatSettingsManager", "executeSettingsData: setAppId = $weixinAppId")
            wechatAppStore.setAppId(weixinAppId)
            wechatAppStore.init()
        }

        // A present but empty array clears the list. An absent key keeps the old list.
        settingsData.optJSONArray("encrypt_paths")?.let { jsonArray ->
            SharePrefHelper.getInstance().setPref("encrypt_paths", jsonArray.toString())
            encyptPaths.clear()
            for (index in 0 until jsonArray.length()) {
                encyptPaths.add(jsonArray.get(index) as? String ?: "")
            }
            encyptPaths.forEach(EncryptManager::addPath)
        }

        settingsData.optJSONObject("task_data_config")?.let { taskConfigJson ->
            SharePrefHelper.getInstance().setPref("task_data", taskConfigJson.toString())
            taskData = taskConfigJson.toString()
        }

        // Posting means listeners run on the main thread after applySettings returns, whatever
        // thread called it. toList copies each list, so a listener may add or remove listeners
        // during its callback without breaking the loop.
        Handler(Looper.getMainLooper()).post {
            mListeners.toList().forEach { it.onSettingsReady() }
            // Pending listeners stay registered, so they fire again on every later applySettings
            // until removePendingListener is called. A listener in both lists fires twice.
            mPendingListeners.toList().forEach { it.onSettingsReady() }
        }
    }

    fun addListener(listener: SettingsListener) {
        // A listener that is already registered is ignored, so it is never called twice from this
        // list.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener)
        }
    }

    fun removeListener(listener: SettingsListener) {
        mListeners.remove(listener)
    }

    fun whenReady(listener: SettingsListener) {
        // When settings already exist, the callback runs at once on the caller's thread, not
        // posted.
        if (isSettingsLoaded) {
            listener.onSettingsReady()
        } else if (!mPendingListeners.contains(listener)) {
            mPendingListeners.add(listener)
        }
    }

    fun removePendingListener(listener: SettingsListener) {
        mPendingListeners.remove(listener)
    }

    /** The ad switches of the settings, as the ad and pendant callers ask for them. */
    object AdSwitchConfig {
        @JvmStatic
        fun isScreenAdEnabled(): Boolean = isShowScreenAD

        @JvmStatic
        fun isBannerAdEnabled(): Boolean = isShowBannerAd

        @JvmStatic
        fun isAdPlayEnabled(): Boolean = isAdEnablePendant

        /**
         * The raw settings object, or null before the first applySettings.
         */
        @JvmStatic
        fun getInitData(): JSONObject? = settings
    }

    @JvmStatic
    fun setContext(context: Context) {
        // Only the application context is kept, not the context passed in.
        appContext = context.applicationContext
    }

    /**
     * Passes the flag to a static saveSetting(boolean) on a class loaded by name. Every failure is
     * logged and ignored, so applySettings goes on.
     */
    @JvmStatic
    private fun saveVerifierSetting(disableClassVerifyError: Boolean) {
        val verifierSpClassName = "com.bytedance.alralin.reward.utils.LuckycatVerifierSp"
        val verifierSpClass = verifierSPClassMap.getOrPut(verifierSpClassName) {
            try {
                Class.forName(verifierSpClassName)
            } catch (e: Exception) {
                Logger.e("LuckyCatSettingsManager", "get verifier sp class failed, error = ${e.message}")
                null
            }
        }

        if (verifierSpClass == null) {
            Logger.e("LuckyCatSettingsManager", "get verifier sp class failed.")
            return
        }

        val verifierSpMethod = verifierSPMethodMap.getOrPut("$verifierSpClassName-saveSetting") {
            try {
                verifierSpClass.getDeclaredMethod(
                    "saveSetting",
                    java.lang.Boolean.TYPE
                )
            } catch (e: Exception) {
                Logger.e("LuckyCatSettingsManager", "get verifier sp method failed, error = ${e.message}")
                null
            }
        }

        if (verifierSpMethod == null) {
            Logger.e("LuckyCatSettingsManager", "get verifier sp method failed.")
            return
        }

        try {
            // The null receiver works only if saveSetting is static. Any exception it throws is
            // caught and logged below.
            verifierSpMethod.invoke(null, disableClassVerifyError)
        } catch (e: Exception) {
            Logger.e("LuckyCatSettingsManager", "verifier sp saveSetting invoke failed.")
        }
    }
}

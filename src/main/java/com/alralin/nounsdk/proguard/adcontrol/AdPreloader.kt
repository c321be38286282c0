/*
 * Preloads the sign-in express ad described by a config JSON. postPreloadDelayed posts a
 * PreloadTask to a Handler on the config context's main looper, and the task's run calls
 * preloadSignInAd on the main thread.
 */
package com.alralin.nounsdk.proguard.adcontrol

import android.os.Handler
import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONObject

/**
 * 广告预加载控制器，延迟预加载签到广告。
 */
object AdPreloader {
    /**
     * 延迟预加载签到 Ad
     */
    fun postPreloadDelayed(data: JSONObject, delay: Long) {
        // If no context is available, nothing is posted and no preload happens.
        val looper = LuckyCatConfigManager.getInstance().context?.mainLooper ?: return
        val handler = Handler(looper)
        handler.postDelayed(PreloadTask(data, delay), delay)
    }

    /**
     * 预加载签到 Ad
     */
    fun preloadSignInAd(data: JSONObject) {
        val settings = data.optJSONObject("settings")
        val preloadParams = settings?.optJSONObject("express_ad_preload_config")
        if (preloadParams == null) {
            Logger.e("LuckyCatAdPreloadManager", "express ad settings empty")
            return
        }
        // is_signin_preload defaults to true, so a config without it still preloads as long as
        // signin_ad_rit is non-empty.
        val isSigninPreload = preloadParams.optBoolean("is_signin_preload", true)
        val adRit = preloadParams.optString("signin_ad_rit", "")

        if (isSigninPreload && !TextUtils.isEmpty(adRit)) {
            LuckyCatConfigManager.getInstance().getAdConfig()
                ?.loadNativeExpressAd(adRit, 500, 0)
        }
    }

    private class PreloadTask(
        private val data: JSONObject,
        private val delay: Long
    ) : Runnable {

        override fun run() {
            preloadSignInAd(data)
        }
    }
}

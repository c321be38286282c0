package com.alralin.nounsdk.proguard.webview

import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.browser.PreRenderManager
import com.bytedance.ug.sdk.luckycat.utils.Logger

object WebviewPreloader {
    fun preload() {
        val config = LuckyCatConfigManager.getInstance()
        if (config.isWebviewPreloadDisabled) {
            Logger.d("WebviewPreloader", "webview preload disabled")
            return
        }
        val url = config.taskTabUrlWithParams
        if (url.isNotEmpty()) {
            PreRenderManager.prerender(url)
        }
    }
}

package com.alralin.nounsdk.proguard.webview

import com.bytedance.ug.sdk.luckycat.impl.browser.PreRenderManager

object UrlResourceManager {
    fun release(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        PreRenderManager.acquire(url)?.destroy()
    }
}

package com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge

import android.webkit.WebView
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge

object BridgeRegisterHelper {
    fun unregister(webView: WebView) {
        JsBridge.removeInterceptors(webView)
    }
}

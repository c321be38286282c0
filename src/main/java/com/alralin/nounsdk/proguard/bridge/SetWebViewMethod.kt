package com.alralin.nounsdk.proguard.bridge

import android.graphics.Color
import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger

class SetWebViewMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatSetWebView"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val webView = contextProviderFactory?.provideInstance(WebView::class.java) ?: run {
            onFailure(callback, 0, "webview not provided in host")
            return
        }
        val color = params.getString("background_color")
        if (!color.isNullOrEmpty()) {
            try {
                webView.setBackgroundColor(Color.parseColor(color))
            } catch (e: Exception) {
                onFailure(callback, 0, "background_color is invalid")
                return
            }
        }
        if (!params.isNull("disable_scroll")) {
            webView.isVerticalScrollBarEnabled = !params.getBoolean("disable_scroll")
        }
        onSuccess(callback, mutableMapOf(), "success")
    }
}

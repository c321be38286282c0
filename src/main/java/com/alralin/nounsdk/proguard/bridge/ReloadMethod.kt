package com.alralin.nounsdk.proguard.bridge

import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger

class ReloadMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatReload"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val webView = contextProviderFactory?.provideInstance(WebView::class.java) ?: run {
            onFailure(callback, 0, "webview not provided in host")
            return
        }
        onSuccess(callback, mutableMapOf(), "success")
        webView.reload()
    }
}

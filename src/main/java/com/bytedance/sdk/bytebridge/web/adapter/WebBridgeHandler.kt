/*
 * Describes a web bridge backend: whether it is available, whether it can serve a given WebView,
 * sync dispatch and sending JS calls.
 */
package com.bytedance.sdk.bytebridge.web.adapter

import android.webkit.WebView
import com.bytedance.sdk.bytebridge.base.context.AbsBridgeContext
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult
import com.bytedance.sdk.bytebridge.web.context.JsCallContext

interface WebBridgeHandler {

    @Deprecated("暂时性，如果 flutter 后续支持同步消息传输，就可以 work 了")
    fun dispatchSync(bridgeContext: AbsBridgeContext): BridgeSyncResult


    fun isAvailable(): Boolean

    fun canHandle(webView: WebView): Boolean


    fun invokeJsCall(callContext: JsCallContext)
}

package com.bytedance.sdk.bytebridge.web.context

import android.webkit.WebView
import com.bytedance.sdk.bytebridge.base.context.AbsBridgeContext
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import org.json.JSONObject

class JsCallContext(
    val webView: WebView,
    name: String,
    params: JSONObject?,
    val callbackId: String
) : AbsBridgeContext(name, params) {
    private var answered = false

    override fun monitorAndCallback(result: BridgeSyncResult) {
        if (answered) {
            return
        }
        answered = true
        if (callbackId.isNotEmpty()) {
            JsBridge.dispatchCallback(webView, callbackId, result.data)
        }
    }
}

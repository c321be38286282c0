package com.alralin.nounsdk.proguard.bridge

import com.alralin.nounsdk.proguard.common.HttpRequestTask
import com.alralin.nounsdk.proguard.executor.TaskExecutor
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger

class RequestMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatRequest"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val url = params.getString("url")
        if (url.isNullOrEmpty()) {
            onFailure(callback, 0, "url is empty")
            return
        }
        val method = params.getString("method")?.takeIf { it.isNotEmpty() } ?: "get"
        val body = params.getMap("params")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it).toString() } ?: ""
        val headers = params.getMap("header")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it).toString() } ?: ""
        val bodyType = params.getString("bodyType") ?: ""
        TaskExecutor.execute(HttpRequestTask(url, method, body, bodyType, headers, object : HttpRequestTask.HttpCallback {
            override fun onSuccess(response: String?, header: String?) {
                onSuccess(callback, mutableMapOf<String, Any>(
                    "response" to (response ?: ""),
                    "header" to (header ?: "")
                ), "success")
            }

            override fun onFailed(code: Int, errorMsg: String?) {
                onFailure(callback, code, errorMsg ?: "")
            }
        }))
    }
}

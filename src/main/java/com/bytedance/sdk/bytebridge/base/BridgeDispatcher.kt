package com.bytedance.sdk.bytebridge.base

import com.bytedance.sdk.bytebridge.base.context.AbsBridgeContext
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult
import com.bytedance.sdk.bytebridge.base.utils.BridgeUtils
import org.json.JSONObject

class BridgeDispatcher private constructor() {

    fun dispatch(context: AbsBridgeContext): BridgeSyncResult {
        if (BridgeUtils.globalBridgeView.interceptor.intercept(context)) {
            return BridgeSyncResult.createSyncResult(JSONObject().put("code", 1).put("msg", "dispatched"))
        }
        val result = BridgeSyncResult.createSyncResult(
            JSONObject().put("code", -2).put("msg", "method ${context.getName()} is not registered")
        )
        context.monitorAndCallback(result)
        return result
    }

    companion object {
        @JvmStatic
        val dispatcher = BridgeDispatcher()
    }
}

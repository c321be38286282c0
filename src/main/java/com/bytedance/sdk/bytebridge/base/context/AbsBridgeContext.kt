package com.bytedance.sdk.bytebridge.base.context

import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult
import org.json.JSONObject

abstract class AbsBridgeContext(private val bridgeName: String, val params: JSONObject?) {

    fun getName(): String = bridgeName

    abstract fun monitorAndCallback(result: BridgeSyncResult)
}

/*
 * Handles the "luckycatCommonCall" bridge call by passing params.data, converted to a JSONObject,
 * to CommonManager.onCommonCall under the name given in params.type. A missing data map fails with
 * code 2 plus an extra map holding error_code 90031 and error_msg input_params_empty. A missing or
 * empty type skips the dispatch without error, and the call still reports success.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.api.manager.CommonManager
import org.json.JSONException

class CommonCallMethod : XCoreBridgeMethod() {
    override fun getName(): String =
        "luckycatCommonCall"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        val data = params.getMap("data")
        val jsonObject = data?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }

        if (jsonObject == null) {
            val map = mutableMapOf<String, Any>()
            try {
                map["error_code"] = 90031
                map["error_msg"] = "input_params_empty"
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            onFailure(callback, 2, "data empty", map)
            return
        }
        params.getString("type")?.let {
            if (it.isNotEmpty()) {
                CommonManager.onCommonCall(it, jsonObject)
            }
        }

        onSuccess(callback, mutableMapOf(), "success")
    }
}

/*
 * Bridge method luckycatCanIUse that tells the page whether another bridge method is registered.
 * It reads the method name from the nested data map and looks it up with XBridge.findMethodClass
 * for all platform types, with "DEFAULT" as the third argument. It answers isAvailable true or
 * false, and it fails when the name is missing or blank.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger

class CanIUseMethod : XCoreBridgeMethod() {
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        val data = params.getMap(
            "data"
        )
        val jsonObject = if (data != null) XReadableJSONUtils.xReadableMapToJSONObject(data) else null
        Logger.d("js-bridge", "luckycatCanIUse  $jsonObject ")

        // optString gives an empty string, not null, for a missing key, so the blank check is what
        // rejects {} or {"method":"  "}; the null check only catches a missing data map.
        if (jsonObject?.optString("method") != null && !jsonObject.optString("method").isNullOrBlank()) {
            val method = jsonObject.getString(
                "method"
            )
            // Example: {"method":"awardToast"} gives true only if a method of that name is
            // registered with XBridge.
            val obj = XBridge.findMethodClass(
                XBridgePlatformType.ALL,
                method!!,
                "DEFAULT"
            )
            if (obj != null) {
                onSuccess(callback, LinkedHashMap<String, Any?>().apply {
                    this["isAvailable"] = true
                }, "success")
            } else {
                // An unknown method is not a failure; it is answered through onSuccess with
                // isAvailable false.
                onSuccess(callback, LinkedHashMap<String, Any>().apply {
                    this["isAvailable"] = false
                })
            }
        } else {
            onFailure(callback, 0, "params empty")
        }
    }

    override fun getName(): String {
        return "luckycatCanIUse"
    }
}

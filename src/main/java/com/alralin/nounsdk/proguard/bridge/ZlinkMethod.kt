/*
 * Bridge method luckycatZlink that opens the page-supplied zlink_url with a VIEW intent from the
 * host Activity. The checks run in order, and each one ends the call with its own failure code. No
 * Activity gives 0, a missing data map gives 2 with error_code 90031, and an empty zlink_url gives
 * 1. A startActivity exception gives 0 with the exception message.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils

import org.json.JSONException
import org.json.JSONObject

class ZlinkMethod : XCoreBridgeMethod() {
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {

        // Requests an Activity rather than any Context, so startActivity runs from an activity and
        // needs no new-task flag.
        val context = contextProviderFactory?.provideInstance(
            Activity::class.java
        )

        if(context == null) {
            onFailure(callback, 0, "activity not provided in host")
            return
        }

        val data = params.getMap(
            "data"
        )
        val jsonObject: JSONObject? = if (data != null) XReadableJSONUtils.xReadableMapToJSONObject(data) else null
        if (jsonObject == null) {
            val errorInfo: MutableMap<String, Any> = LinkedHashMap()
            try {
                errorInfo["error_code"] = 90031
                errorInfo["error_msg"] = "input_params_empty"
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            onFailure(callback, 2, "data empty", errorInfo)
            return
        }
        val zlink = jsonObject.optString(
            "zlink_url"
        )
        if (TextUtils.isEmpty(zlink)) {
            onFailure(callback, 1, "zlink_url empty", LinkedHashMap())
            return
        }

        val intent = Intent("android.intent.action.VIEW")
        // Uri.parse does not validate its input; a malformed or unhandled link fails only at
        // startActivity, which lands in the catch below.
        intent.data = Uri.parse(zlink)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            onFailure(callback, 0, "open zlink_url failed: " + e.message)
            return
        }
        // Success means an activity was launched, not that the link was handled.
        onSuccess(callback, LinkedHashMap(), "success")
    }

    override fun getName(): String {
        return "luckycatZlink"
    }
}

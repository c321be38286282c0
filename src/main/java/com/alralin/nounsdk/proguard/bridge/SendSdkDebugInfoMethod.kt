/*
 * Lets web code write a line into the native Logger. The data map is converted to JSON, its tag,
 * level and msg are read, and the level picks the log call. The callback always receives success,
 * whether or not anything was logged.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod.Callback
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import org.json.JSONObject

class SendSdkDebugInfoMethod : XCoreBridgeMethod() {
   override fun getName(): String {
      return "luckycatSendSdkDebugInfo"
   }

   override fun handle(params: XReadableMap, callback: Callback, type: XBridgePlatformType) {
      val dataMap = params.getMap("data")
      val data: JSONObject?
      if (dataMap != null) {
         data = XReadableJSONUtils.xReadableMapToJSONObject(dataMap)
      } else {
         data = null
      }
      val tag = data?.optString("tag")
      val level = data?.optString("level")
      val message = data?.optString("msg")
      // level is null only when data is absent. optString gives an empty string for a missing key,
      // and an unrecognised level such as trace logs nothing.
      if (level != null) {
         when (level) {
            "debug" -> {
               Logger.d(tag, message.toString())
            }

            "info" -> {
               Logger.i(tag, message.toString())
            }

            "warning" -> {
               Logger.w(tag, message.toString())
            }

            "error" -> {
               Logger.e(tag, message.toString())
            }
         }
      }
      onSuccess(callback, mutableMapOf(), "success")
   }
}

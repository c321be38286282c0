/*
 * Handles a web bridge request to load and show a reward video ad through
 * LuckyCatConfigManager.loadExcitingVideoAd. It needs a host Context, an IViewListener with a
 * webview, and a data map with a non-empty ad_rit. It fails early, with a separate code for each
 * missing piece. The ad callback then answers once: with hit_cache on reward, or with the SDK and
 * error codes on failure.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod.Callback
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONException
import org.json.JSONObject

class ShowRewardVideoAdMethod : XCoreBridgeMethod() {
   override fun getName(): String {
      return "luckycatLoadRewardVideoAd"
   }

   override fun handle(params: XReadableMap, callback: Callback, type: XBridgePlatformType) {

      Logger.d(
         "js-bridge",
         name + " called with params " + params
      )

      val context = contextProviderFactory?.provideInstance(Context::class.java) ?: run {
         onFailure(callback, 0, "context not provided in host")
         return
      }

      // data is converted before the webview check, but a missing data map is only reported after
      // the context and webview checks pass.
      val dataMap = params.getMap("data")
      val data: JSONObject?
      if (dataMap != null) {
         data = XReadableJSONUtils.xReadableMapToJSONObject(dataMap)
      } else {
         data = null
      }

      val viewListener = contextProviderFactory?.provideInstance(IViewListener::class.java) ?: run {
         onFailure(callback, 0, "webview not provided in host")
         return
      }
      if (viewListener.webview == null) {
         onFailure(callback, 0, "webview not provided in host")
         return
      }
      // Missing data fails with code 2 and error_code 90031, while a missing ad_rit below fails
      // with code 3 and error_code 90012, so the page can tell the two cases apart.
      if (data == null) {
         val errData = mutableMapOf<String, Any?>()
         try {
            errData["error_code"] = 90031
            errData["error_msg"] = "input_params_empty"
         } catch (e: JSONException) {
            e.printStackTrace()
         }
         onFailure(
            callback,
            2,
            "data empty", errData
         )
         return
      }
      // optString returns an empty string when ad_rit is missing, so the isEmpty check covers both
      // absent and blank values.
      val rit = data.optString("ad_rit")
      if (TextUtils.isEmpty(rit)) {
         val err = mutableMapOf<String, Any?>()
         try {
            err["error_code"] = 90012
            err["error_msg"] = "input_params_empty"
         } catch (e: JSONException) {
            e.printStackTrace()
         }
         onFailure(callback, 3, "failed", err)
         return
      }
      LuckyCatConfigManager.getInstance()
         .loadExcitingVideoAd(
            context,
            rit,
            null,
            object : IRewardVideoAdCallback {
               // If building or sending the reply throws, the exception is only logged, and the
               // page may get no reply for this ad.
               override fun onRewardSuccess(data: RewardData) {
                  try {
                     val success = mutableMapOf<String, Any?>()
                     success["hit_cache"] = data.hitCache
                     onSuccess(callback, success)
                  } catch (e: Exception) {
                     Logger.e("ShowRewardVideoAdMethodV2", e.message ?: "reward error")
                  }
               }

               // A failure reports code -1 with errMsg as the message (or an empty string when it
               // is null). It includes both errCode and sdkErrCode.
               override fun onRewardFail(errCode: Int, errMsg: String?, sdkErrCode: Int) {
                  try {
                     val errData = mutableMapOf<String, Any?>()
                     errData["sdk_error_code"] = sdkErrCode
                     errData["error_code"] = errCode
                     errData["error_msg"] = errMsg ?: ""
                     onFailure(
                        callback,
                        -1,
                        if (errMsg == null) "" else errMsg,
                        errData
                     )
                  } catch (e: Exception) {
                     Logger.e(
                        "luckycatLoadRewardVideoAd",
                        e.message ?: "reward error"
                     )
                  }
               }
            })
   }
}

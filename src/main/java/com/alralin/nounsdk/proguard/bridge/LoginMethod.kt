/*
 * Bridges a web login request to LuckyCatConfigManager.login using the host activity. Before
 * starting, it parks the bridge callback and this method on the provided LuckycatJsBridgeHelper.
 * The login callbacks reply through that parked callback rather than the local one, then clear
 * both fields, so each parked request is answered at most once.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod.Callback
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback
import com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge.LuckycatJsBridgeHelper
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONException
import org.json.JSONObject

class LoginMethod : XCoreBridgeMethod() {
   override fun handle(params: XReadableMap, callback: Callback, type: XBridgePlatformType) {
      Logger.d("js-bridge", "$name called with params $params")

      val activity = contextProviderFactory?.provideInstance(Activity::class.java) ?: run {
         onFailure(callback, 0, "activity not provided in host")
         return
      }

      // When no helper is provided, both fields stay unset and the ?. chains in the login
      // callbacks send no reply.
      val helper = contextProviderFactory?.provideInstance(LuckycatJsBridgeHelper::class.java)
      // pending 保存满足条件 等待登陆回调处理
      helper?.mPendingLoginBridgeContext = callback
      helper?.mPendingLoginMethod = this

      // platform and enter_from are passed to login as read, without any checks.
      var platform = params.getString("platform")
      var enterFrom = params.getString("enter_from")

      LuckyCatConfigManager.getInstance().login(
         activity,
         platform,
         enterFrom,
         object : ILoginCallback {
            override fun loginFailed(errCode: Int, errMsg: String?) {
               // The failure data carries the login error code, the message (or an empty string
               // when it is null) and status 0.
               val errData = mutableMapOf<String, Any?>()
               try {
                  errData["detail_err_code"] = errCode
                  errData["detail_err_msg"] = errMsg ?: ""
                  errData["status"] = 0
               } catch (e: JSONException) {
                  e.printStackTrace()
               }
               helper?.mPendingLoginBridgeContext?.let {
                  onFailure(
                     it,
                     0, "login failed", errData
                  )
               }
               // Clearing the fields afterwards means a later callback finds no pending context
               // and sends no reply.
               helper?.mPendingLoginBridgeContext = null
               helper?.mPendingLoginMethod = null
            }

            override fun loginSuccess() {
               val data = JSONObject()
               try {
                  data.put("status", 1)
               } catch (e: JSONException) {
                  e.printStackTrace()
               }
               // Success replies with an empty data map and the message "success".
               helper?.mPendingLoginBridgeContext?.let {
                  onSuccess(
                     it,
                     mutableMapOf<String, Any?>(),
                     "success"
                  )
               }
               helper?.mPendingLoginBridgeContext = null
               helper?.mPendingLoginMethod = null
            }
         },
      )


   }
   override fun getName(): String {
      return "luckycatLogin"
   }
}

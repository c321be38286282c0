/*
 * Bridge method luckycatAuthWX that runs the host's authorization flow through
 * LuckyCatConfigManager and relays its result to the page. handle first checks whether the package
 * com.tencent.mm is installed. If it is not, the call fails at once with error_code 90021 and
 * error_msg wx_not_install. Otherwise authWechat is handed to TaskExecutor. Its IAuthCallback then
 * either copies the keys of the returned JSONObject into a flat map for onSuccess, or sends the
 * error code and message through onFailure.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.IAuthCallback
import com.bytedance.ug.sdk.luckycat.api.utils.ToolUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger

import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.executor.TaskExecutor

import org.json.JSONException
import org.json.JSONObject

class AuthWxMethod : XCoreBridgeMethod() {
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")

        if (!ToolUtils.isInstalledApp("com.tencent.mm")) {
            // 微信未安装
            val data: MutableMap<String, Any> = LinkedHashMap()
            try {
                data["error_code"] = 90021
                data["error_msg"] = "wx_not_install"
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The failure code is 0 with an empty message; the details reach the page only through
            // the data map.
            onFailure(callback, 0, "", data)
        } else {
            // The authorization call is handed to TaskExecutor rather than run on the calling
            // thread.
            TaskExecutor.execute(Runnable {
                LuckyCatConfigManager.getInstance()
                    .authWechat(object : IAuthCallback {
                        override fun onSuccess(data: JSONObject) {
                            val retData: MutableMap<String, Any> = LinkedHashMap()
                            // Copies top-level keys only, in iteration order; a nested JSONObject
                            // value is stored as is, not converted. Example: {"code":"x","n":1}
                            // becomes a map with code "x" and n 1.
                            val keys: Iterator<*> = data.keys()
                            while (keys.hasNext()) {
                                val key = keys.next() as String
                                val value = data[key]
                                retData[key] = value
                            }
                            this@AuthWxMethod.onSuccess(callback, retData)
                        }

                        override fun onFailed(errCode: Int, errMsg: String) {
                            val data: MutableMap<String, Any> = LinkedHashMap()
                            try {
                                data["error_code"] = errCode
                                data["error_msg"] = errMsg
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            // Same shape as the not-installed answer: code 0, empty message,
                            // details in the data map.
                            onFailure(callback, 0, "", data)
                        }
                    })
            })
        }
    }

    override fun getName(): String {
        return "luckycatAuthWX"
    }
}

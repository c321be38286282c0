/*
 * Exposes a JS bridge call that starts an auth request through LuckyCatConfigManager, using the
 * "auth_info" string sent by the page. It first checks that a given app package is installed and
 * fails at once if it is not. The auth itself runs on TaskExecutor, so handle returns before any
 * reply. The IAuthCallback result or error is then forwarded to the same bridge callback, once.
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
import org.json.JSONObject

class AlipayAuthMethod : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")

        val authInfo = params.getString("auth_info")

        // The install check runs before any background work; a miss replies with status 0, an
        // empty message and error_code 90021 in the extra map.
        if (!ToolUtils.isInstalledApp("com.eg.android.AlipayGphone")) {
            onFailure(
                callback, 0, "", mutableMapOf<String, Any>(
                    "error_code" to 90021,
                    "error_msg" to "wx_not_install"
                )
            )
            return
        }

        // Because the request is posted to TaskExecutor, the bridge callback is answered later
        // from IAuthCallback, not from handle itself.
        TaskExecutor.execute {
            LuckyCatConfigManager.getInstance().authAlipay(authInfo, object : IAuthCallback {
                override fun onSuccess(result: JSONObject) {
                    val map = mutableMapOf<String, Any>()
                    // Only top-level keys are copied, so nested JSONObject or JSONArray values go
                    // into the map as they are.
                    result.keys().forEach { key ->
                        val value = result.get(key)
                        map[key] = value
                    }
                    // Qualified so the call goes to the bridge method's onSuccess and not to the
                    // anonymous IAuthCallback's own onSuccess.
                    this@AlipayAuthMethod.onSuccess(callback, map)
                }

                override fun onFailed(errCode: Int, errMsg: String) {
                    // The SDK's errCode and errMsg pass through unchanged inside the extra map,
                    // while the bridge status stays 0.
                    onFailure(
                        callback,
                        0,
                        "",
                        mutableMapOf<String, Any>("error_code" to errCode, "error_msg" to errMsg)
                    )
                }
            })
        }
    }

    /**
     * JS calls this method by the returned name.
     */
    override fun getName(): String {
        return "luckycatAuthAlipay"
    }
}

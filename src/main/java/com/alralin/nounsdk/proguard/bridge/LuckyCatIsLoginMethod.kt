/*
 * Answers the page's luckycatIsLogin bridge call with whether the LuckyCatConfigManager singleton
 * reports a logged-in user.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONException

class LuckyCatIsLoginMethod : XCoreBridgeMethod() {
    override fun getName(): String {
        return "luckycatIsLogin"
    }

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "${getName()} called with params $params")

        try {
            val data: MutableMap<String, Any> = LinkedHashMap()

            val configManager = LuckyCatConfigManager.getInstance()
            // The value is sent as 1 or 0 rather than a boolean, so a logged-in user gives
            // is_login: 1 and anyone else gives is_login: 0.
            data["is_login"] = if (configManager.isLoggedIn) 1 else 0

            onSuccess(callback, data, "success")
        } catch (e: JSONException) {
            // Reports failure code 0, with an empty message when the exception carries none.
            onFailure(callback, 0, e.message ?: "")
        }
    }
}

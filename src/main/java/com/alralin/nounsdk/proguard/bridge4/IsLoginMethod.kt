/*
 * Answers the JS-bridge call nounIsLogin. It reads LoginService.isLoggedIn once and returns it to
 * the page as is_login through onSuccess. The value is 1 when logged in and 0 otherwise, and the
 * call's parameters are only logged.
 */
package com.alralin.nounsdk.proguard.bridge4

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.login2.LoginService
import org.json.JSONException

/**
 * JSBridge Method: 查询登录状态（is_login 为 1 或 0）
 */
class IsLoginMethod : XCoreBridgeMethod() {
    
    override fun getName(): String = "nounIsLogin"
    
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        
        try {
            val data = mutableMapOf<String, Any>()
            // An Int is sent rather than a Boolean, so the page tests is_login against 1 or 0.
            data["is_login"] = if (LoginService.isLoggedIn) 1 else 0
            
            onSuccess(callback, data, "success")
        } catch (e: JSONException) {
            onFailure(callback, 0, e.message ?: "")
        }
    }
}

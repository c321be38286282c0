/*
 * Handles the JS-bridge call nounLogout. It asks the host's context provider for the current
 * Activity and fails at once if none is given. Otherwise it hands the Activity to
 * LoginService.logout and reports success, with an empty map, only when the LogoutCallback's
 * onFinished fires.
 */
package com.alralin.nounsdk.proguard.bridge4

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.login2.LogoutCallback
import com.alralin.nounsdk.proguard.login2.LoginService

/**
 * JSBridge Method: 退出登录
 */
class LogoutMethod : XCoreBridgeMethod() {
    
    override fun getName(): String = "nounLogout"
    
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        
        // The provider factory may be absent or may return null, and both cases end in the failure
        // below.
        val activity = getContextProviderFactory()?.provideInstance(Activity::class.java)
        if (activity == null) {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        LoginService.logout(activity, object : LogoutCallback {
            override fun onFinished() {
                // The bridge callback is answered from the logout callback, not before handle
                // returns.
                onSuccess(callback, mutableMapOf<String, Any>(), "success")
            }
        })
    }
}

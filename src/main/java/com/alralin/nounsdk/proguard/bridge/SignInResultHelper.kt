/*
 * Sends a sign-in guard result to JS as a successful bridge reply carrying only "end_status", with
 * the message "success".
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

object SignInResultHelper {
    fun sendEndStatus(
        method: XCoreBridgeMethod,
        callback: XBridgeMethod.Callback,
        endStatus: String
    ) {
        method.onSuccess(
            callback,
            mutableMapOf<String, Any>("end_status" to endStatus),
            "success"
        )
    }
}

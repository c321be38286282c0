/*
 * Sends a guard result to JS as a successful bridge reply whose only field is "end_status", with
 * the message "success".
 */
package com.alralin.nounsdk.proguard.bridge

import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

object ShowResultHelper {
    fun sendEndStatus(
        method: XCoreBridgeMethod,
        callback: XBridgeMethod.Callback,
        webview: WebView,
        endStatus: String
    ) {
        // The reply goes through the given method's onSuccess, so the page sees it as success and
        // must read end_status to know it failed.
        method.onSuccess(
            callback,
            mutableMapOf<String, Any>("end_status" to endStatus),
            "success"
        )
    }
}

/*
 * Bridge handler that stops the gyroscope updates begun by GyroscopeStartMethod for the WebView
 * the host supplies. Unlike the start method, it needs no Context and reads no parameters.
 */
package com.alralin.nounsdk.proguard.bridge

import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.alralin.nounsdk.proguard.gyroscope.WebViewSensorManager
import java.lang.ref.WeakReference

class GyroscopeStopMethod : XCoreBridgeMethod()  {
    override fun getName(): String =
        "luckycatStopGyroscope"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        val webView = contextProviderFactory?.provideInstance(WebView::class.java)
        if (webView != null) {
            WebViewSensorManager.unregister(WeakReference(webView))
            // Success is reported as soon as unregister returns, without checking any result from
            // it.
            onSuccess(callback, mutableMapOf(), "success")
        } else {
            onFailure(callback, 0, "webview not provided in host")
        }
    }
}

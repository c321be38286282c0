/*
 * Bridge handler that JavaScript calls to begin gyroscope updates for the calling WebView. It
 * takes a Context and a WebView from the host's contextProviderFactory, reads an optional interval
 * from the data map, and passes all three to WebViewSensorManager.register. If either host object
 * is missing, it replies with a failure carrying code 0.
 */
package com.alralin.nounsdk.proguard.bridge

import android.content.Context
import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.alralin.nounsdk.proguard.gyroscope.WebViewSensorManager
import java.lang.ref.WeakReference

class GyroscopeStartMethod : XCoreBridgeMethod() {
    override fun getName(): String =
        "luckycatStartGyroscope"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        val context = contextProviderFactory?.provideInstance(Context::class.java)
        if (context != null) {
            val webView = contextProviderFactory?.provideInstance(WebView::class.java)
            if (webView != null) {
                val data = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
                // The 15 fallback is used only when the data map itself is absent, because optInt
                // never returns null. A data map with no numeric interval passes optInt's default
                // of 0 instead.
                val interval =
                    if (data?.optInt("interval") == null) 15 else data.optInt("interval")
                WebViewSensorManager.register(WeakReference(webView), context, interval)
                onSuccess(callback, mutableMapOf(), "success")
            } else {
                onFailure(callback, 0, "webview not provided in host")
            }
        } else {
            onFailure(callback, 0, "context not provided in host")
        }
    }
}

/*
 * Keeps at most one OrientationSensorListener per WebView, starting it on register and stopping
 * and dropping it on unregister.
 */
package com.alralin.nounsdk.proguard.gyroscope

import android.content.Context
import android.webkit.WebView
import java.lang.ref.WeakReference

object WebViewSensorManager {
    private val sensorsByWebView: HashMap<WeakReference<WebView>, OrientationSensorListener> = HashMap()

    fun register(webviewRef: WeakReference<WebView>, context: Context, interval: Int) {
        unregister(webviewRef)

        val sensorListener = OrientationSensorListener(webviewRef)
        sensorListener.start(context, interval)
        sensorsByWebView[webviewRef] = sensorListener
    }

    fun unregister(webview: WebView) {
        unregister(WeakReference(webview))
    }

    fun unregister(webviewRef: WeakReference<WebView>) {
        val keysToRemove: MutableList<WeakReference<WebView>> = ArrayList()

        for (item in sensorsByWebView.keys) {
            // Keys are matched by referent identity because WeakReference has no value equality. A
            // cleared reference passed in therefore matches and removes every entry whose WebView
            // was collected.
            if (item.get() === webviewRef.get()) {
                keysToRemove.add(item)
            }
        }

        for (ref in keysToRemove) {
            sensorsByWebView[ref]?.stop()
            sensorsByWebView.remove(ref)
        }
    }
}

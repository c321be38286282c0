/*
 * Exposes a JS bridge call that shows a screen ad through AdManager2. It looks up the context, the
 * webview and the activity in that order, and fails with onFailure on the first one that is
 * missing. The ad request gets the path of the webview's current URL. The bridge is answered once,
 * with success on onStart or with failure on onError using the SDK's code and message. onSuccess
 * and onFinish do nothing, so the page only learns that the ad started, not that it ended.
 */
package com.alralin.nounsdk.proguard.bridge

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config2.AdManager2
import com.alralin.nounsdk.proguard.config2.ConfigListener

class ScreenAdMethod : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val context = getContextProviderFactory()?.provideInstance(Context::class.java) ?: run {
            onFailure(callback, 0, "context not provided in host")
            return
        }
        val webview = getContextProviderFactory()
            ?.provideInstance(IViewListener::class.java)
            ?.webview ?: run {
            onFailure(callback, 0, "webview not provided in host")
            return
        }

        val activity = getContextProviderFactory()
            ?.provideInstance(Activity::class.java) ?: run {
            onFailure(callback, 0, "activity not provided in host")
            return
        }

        AdManager2.showScreenAd(activity, object : ConfigListener {
            override fun onStart() {
                // Success is sent as soon as the ad starts, with an empty result map.
                this@ScreenAdMethod.onSuccess(callback, mutableMapOf<String, Any>(), "success")
            }

            override fun onError(code: Int, msg: String) {
                // The SDK's code and message go through to the page unchanged.
                onFailure(callback, code, msg)
            }
            override fun onSuccess() {}

            override fun onFinish() {}
        }, getPathFromUrl(webview.url))
    }

    private fun getPathFromUrl(url: String): String? {
        return try {
            val uri = Uri.parse(url)
            uri.path
        } catch (e: Exception) {
            null
        }
    }

    override fun getName(): String {
        return "luckycatShowScreenAd"
    }
}

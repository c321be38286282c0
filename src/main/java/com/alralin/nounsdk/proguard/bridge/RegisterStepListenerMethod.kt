package com.alralin.nounsdk.proguard.bridge

import android.webkit.WebView
import com.alralin.nounsdk.proguard.pedometer.PedometerApi
import com.alralin.nounsdk.proguard.pedometer.StepCallback
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.lang.ref.WeakReference
import org.json.JSONObject

class RegisterStepListenerMethod : XCoreBridgeMethod() {
    override fun getName(): String = "luckycatRegisterStepListener"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val webView = contextProviderFactory?.provideInstance(WebView::class.java) ?: run {
            onFailure(callback, 0, "webview not provided in host")
            return
        }
        if (!PedometerApi.isInitialized()) {
            onFailure(callback, PedometerHelper.getNotInitCode(), PedometerHelper.getNotInitMessage())
            return
        }
        val webViewRef = WeakReference(webView)
        PedometerApi.registerStepCallback(object : StepCallback {
            override fun onStepCount(stepCount: Int) {
                val view = webViewRef.get() ?: return
                JsBridge.sendEvent("luckycatCurrentStepChange", JSONObject().put("step", stepCount), view)
            }
        })
        onSuccess(callback, mutableMapOf<String, Any>("step" to PedometerApi.getStepCount()), "success")
    }
}

package com.bytedance.sdk.bytebridge.web.conduct

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.bytedance.sdk.bytebridge.base.dynamic.JsCallInterceptor
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult
import com.bytedance.sdk.bytebridge.web.context.JsCallContext
import org.json.JSONObject
import java.util.WeakHashMap

object JsBridge {
    private const val JS_TO_NATIVE_BRIDGE_NAME = "JS2NativeBridge"
    private const val NATIVE_TO_JS_BRIDGE_NAME = "Native2JSBridge"

    private val mainHandler = Handler(Looper.getMainLooper())
    private val interceptors = WeakHashMap<WebView, MutableList<JsCallInterceptor>>()
    private val events = HashMap<String, String>()

    @JvmStatic
    fun addInterceptor(webView: WebView, interceptor: JsCallInterceptor) {
        synchronized(interceptors) {
            interceptors.getOrPut(webView) { mutableListOf() }.add(interceptor)
        }
    }

    @JvmStatic
    fun removeInterceptors(webView: WebView) {
        synchronized(interceptors) {
            interceptors.remove(webView)
        }
    }

    @JvmStatic
    fun delegateJavaScriptInterface(webView: WebView) {
        webView.addJavascriptInterface(JsMessageReceiver(webView), JS_TO_NATIVE_BRIDGE_NAME)
    }

    @JvmStatic
    fun registerEvent(eventName: String, privilege: String) {
        synchronized(events) {
            events[eventName] = privilege
        }
    }

    @JvmStatic
    @JvmOverloads
    fun sendEvent(eventName: String, data: JSONObject?, webView: WebView, callback: IJsLoadUrlResult? = null) {
        val registered = synchronized(events) { events.containsKey(eventName) }
        if (!registered) {
            callback?.loadUrlResult(-1, "event $eventName is not registered")
            return
        }
        val message = JSONObject()
        message.put("type", "event")
        message.put("name", eventName)
        message.put("data", data ?: JSONObject())
        dispatchToJs(webView, message, callback)
    }

    @JvmStatic
    fun unregisterBridgeModule(webView: WebView) {
        webView.removeJavascriptInterface(JS_TO_NATIVE_BRIDGE_NAME)
        removeInterceptors(webView)
    }

    internal fun dispatchCallback(webView: WebView, callbackId: String, result: JSONObject) {
        val message = JSONObject()
        message.put("type", "callback")
        message.put("callbackId", callbackId)
        message.put("data", result)
        dispatchToJs(webView, message, null)
    }

    private fun dispatchToJs(webView: WebView, message: JSONObject, callback: IJsLoadUrlResult?) {
        val script = "window.$NATIVE_TO_JS_BRIDGE_NAME && window.$NATIVE_TO_JS_BRIDGE_NAME._handleMessageFromApp(" +
            JSONObject.quote(message.toString()) + ")"
        val run = Runnable {
            try {
                webView.evaluateJavascript(script) { value -> callback?.loadUrlResult(0, value ?: "") }
            } catch (t: Throwable) {
                callback?.loadUrlResult(-2, t.message ?: "")
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) run.run() else mainHandler.post(run)
    }

    private fun dispatchFromJs(webView: WebView, name: String, params: JSONObject?, callbackId: String) {
        val context = JsCallContext(webView, name, params, callbackId)
        val list = synchronized(interceptors) { interceptors[webView]?.toList() } ?: emptyList()
        for (interceptor in list) {
            if (interceptor.intercept(context)) {
                return
            }
        }
        val result = JSONObject()
        result.put("code", -2)
        result.put("msg", "method $name is not registered")
        context.monitorAndCallback(BridgeSyncResult.createSyncResult(result))
    }

    private class JsMessageReceiver(private val webView: WebView) {
        @JavascriptInterface
        fun call(message: String?) {
            val json = try {
                JSONObject(message ?: return)
            } catch (e: Exception) {
                return
            }
            val name = json.optString("name")
            if (name.isEmpty()) {
                return
            }
            val params = json.optJSONObject("params")
            val callbackId = json.optString("callbackId")
            mainHandler.post { dispatchFromJs(webView, name, params, callbackId) }
        }
    }
}

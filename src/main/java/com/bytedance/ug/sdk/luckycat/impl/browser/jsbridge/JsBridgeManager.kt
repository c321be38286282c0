/*
 * Connects the ByteBridge and XBridge JavaScript bridges to WebViews for LuckyCat. initBridge sets
 * up global state: the bridge service and config, the XBaseRuntime host dependencies and the
 * shared X methods. bindWebView gives each WebView a random container ID and attaches a
 * JsCallInterceptor to it. It then hands a merged provider factory, an adapter that routes method
 * registration into that interceptor, and a logging listener to XBridgeWebStarter. The listener
 * also registers any event a page subscribes to through x.subscribeEvent. unbindWebView clears the
 * per-view state, including the EventCenter entry keyed by that WebView's container ID.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge

import android.content.Context
import android.text.TextUtils
import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.api.IContainerIDProvider
import com.bytedance.ies.xbridge.base.runtime.XBaseRuntime
import com.bytedance.ies.xbridge.event.EventCenter
import com.bytedance.ies.xbridge.event.bridge.XPublishEventMethod
import com.bytedance.ies.xbridge.event.bridge.XSubscribeEventMethod
import com.bytedance.ies.xbridge.event.bridge.XUnsubscribeEventMethod
import com.bytedance.ies.xbridge.info.bridge.XGetAppInfoMethod
import com.bytedance.ies.xbridge.log.bridge.XReportAppLogMethod
import com.bytedance.ies.xbridge.mars.runtime.depend.AppContextDepend
import com.bytedance.ies.xbridge.mars.runtime.depend.AppLogDepend
import com.bytedance.ies.xbridge.mars.runtime.depend.HostScanCodeDepend
import com.bytedance.ies.xbridge.mars.runtime.depend.ThreadPoolExecutorDepend
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.ies.xbridge.network.bridge.XRequestMethod
import com.bytedance.ies.xbridge.open.bridge.XScanCodeMethod
import com.bytedance.ies.xbridge.platform.web.XBridgeWebStarter
import com.bytedance.ies.xbridge.platform.web.api.IH5JsBridge
import com.bytedance.ies.xbridge.platform.web.api.IJsCallListener
import com.bytedance.ies.xbridge.platform.web.inner.ReadableMapImpl
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.sdk.bytebridge.base.BridgeService
import com.bytedance.sdk.bytebridge.base.ByteBridge
import com.bytedance.sdk.bytebridge.base.context.AbsBridgeContext
import com.bytedance.sdk.bytebridge.base.dynamic.JsCallHandler
import com.bytedance.sdk.bytebridge.base.dynamic.JsCallInterceptor
import com.bytedance.sdk.bytebridge.base.model.BridgeConfig
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult
import com.bytedance.sdk.bytebridge.web.conduct.IJsLoadUrlResult
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.volcengine.onekit.OneKitApp
import com.alralin.nounsdk.proguard.bridge.LoadingViewHolder
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.gyroscope.WebViewSensorManager
import org.json.JSONObject
import java.util.UUID

object JsBridgeManager {
    private const val TAG = "BridgeHandler"

    /**
     * Holds each bound WebView as a strong key, mapped to the container ID made in bindWebView,
     * until unbindWebView removes it; binding the same WebView again replaces the stored ID.
     */
    private val webViewIds = mutableMapOf<WebView, String>()

    /**
     * Calls ByteBridge.custom before initByteBridge, then registers the event methods, installs
     * the host context, log, open and thread-pool dependencies, and registers the app-info,
     * app-log, scan-code and request methods.
     */
    fun initBridge() {
        val bridgeService = LuckyCatBridgeService()
        ByteBridge.custom(bridgeService)
        ByteBridge.initByteBridge()

        // webBridge event
        XBridge.registerMethod(XSubscribeEventMethod::class.java)
        XBridge.registerMethod(XUnsubscribeEventMethod::class.java)
        XBridge.registerMethod(XPublishEventMethod::class.java)

        OneKitApp.INSTANCE.register(OneKitRegistrar(LuckyCatConfigManager.getInstance().context))
        XBaseRuntime.hostContextDepend = AppContextDepend()
        XBaseRuntime.hostLogDepend = AppLogDepend()
        XBaseRuntime.hostOpenDepend = HostScanCodeDepend()
        XBaseRuntime.hostThreadPoolExecutorDepend = ThreadPoolExecutorDepend()
        XBridge.registerMethod(XGetAppInfoMethod::class.java)
        XBridge.registerMethod(XReportAppLogMethod::class.java)
        XBridge.registerMethod(XScanCodeMethod::class.java)
        XBridge.registerMethod(XRequestMethod::class.java)
    }

    /**
     * Debug mode follows the LuckyCat config, namespaces are not ignored, and cost reporting is
     * enabled for successful calls.
     */
    private fun buildBridgeConfig(): BridgeConfig {
        val builder = BridgeConfig.Builder()
        val config = LuckyCatConfigManager.getInstance()
        builder
            .isDebug(config.isDebug)
            .setIgnoreNameSpace(false)
            .callSuccessCostEnable(true)
        return builder.build()
    }

    /**
     * Each call makes a new random UUID, so rebinding a view gives it a new container ID;
     * recording it lets unbindWebView find the EventCenter entry to release.
     */
    fun bindWebView(
        context: Context,
        webView: WebView,
        xMethods: Set<Class<out XBridgeMethod>>,
        webJsEvents: Set<String>,
        providerFactory: XContextProviderFactory?
    ) {
        val containerId = UUID.randomUUID().toString()
        webViewIds[webView] = containerId
        bindWebViewInternal(context, webView, xMethods, webJsEvents, containerId, providerFactory)
    }

    /**
     * Runs four steps, each logging its elapsed milliseconds: attach the interceptor and
     * JavaScript interface, build the per-view providers, register methods and events, and start
     * the XBridge web module.
     */
    private fun bindWebViewInternal(
        context: Context,
        webView: WebView,
        xMethods: Set<Class<out XBridgeMethod>>,
        webJsEvents: Set<String>,
        containerId: String,
        providerFactory: XContextProviderFactory?
    ) {

        val start = System.currentTimeMillis()
        val jsCallInterceptor = JsCallInterceptor()
        // This same interceptor object is passed to H5JsBridgeAdapter below, so handlers
        // registered through the adapter are added to the interceptor attached to this WebView.
        JsBridge.addInterceptor(webView, jsCallInterceptor)
        JsBridge.delegateJavaScriptInterface(webView)

        Logger.d(TAG, "bind jsb inner 1 cost ${System.currentTimeMillis() - start}")

        // inject method context
        val start2 = System.currentTimeMillis()
        // Three providers are registered: the container ID, an event delegate that sends events
        // into this WebView, and the WebView itself, registered as a weak holder.
        val internalProviderFactory = XContextProviderFactory().apply {
            registerHolder(
                IContainerIDProvider::class.java,
                ContainerIdProvider(containerId)
            )
            registerHolder(
                XBridgeMethod.JsEventDelegate::class.java,
                WebViewEventDelegate(webView)
            )
            registerWeakHolder(WebView::class.java, webView)
        }
        Logger.d(TAG, "bind jsb inner 2 cost ${System.currentTimeMillis() - start2}")

        val start3 = System.currentTimeMillis()
        // register methods
        val h5Bridge = H5JsBridgeAdapter(jsCallInterceptor)
        // Each requested method class is registered for all platform types.
        for (method in xMethods) {
            XBridge.registerMethod(method, XBridgePlatformType.ALL)
        }

        for (eventName in webJsEvents) {
            // Each event named by the caller is registered with public access.
            JsBridge.registerEvent(eventName, "public")
        }
        // When providerFactory is null, nothing is merged and null is passed to XBridgeWebStarter,
        // so the providers built above are not supplied.
        providerFactory?.merge(internalProviderFactory)
        Logger.d(TAG, "bind jsb inner 3 cost ${System.currentTimeMillis() - start3}")

        val start4 = System.currentTimeMillis()
        XBridgeWebStarter.registerXBridgeModuleBridge(
            providerFactory, h5Bridge, LoggingJsCallListener()
        )
        Logger.d(TAG, "bind jsb inner 4 cost ${System.currentTimeMillis() - start4}")
    }

    /**
     * Teardown runs in this order: sensor listeners, the static loading view, the EventCenter
     * entry, the bridge module, then BridgeRegisterHelper. Any Throwable from that last step is
     * only logged and never reaches the caller.
     */
    fun unbindWebView(webView: WebView) {
        WebViewSensorManager.unregister(webView)
        LoadingViewHolder.loadingView?.dismiss()
        // remove returns null for a WebView that was never bound or is already unbound, and then
        // nothing is released.
        webViewIds.remove(webView)?.let {
            EventCenter.release(it)
        }
        JsBridge.unregisterBridgeModule(webView)
        try {
            BridgeRegisterHelper.unregister(webView)
        } catch (e: Throwable) {
            Logger.d(TAG, "BridgeRegisterHelper.unregister", e)
        }
    }

    private class LuckyCatBridgeService : BridgeService() {
        override fun initBridgeConfig() = buildBridgeConfig()
    }

    /**
     * Callbacks go back as sync results through the bridge context. Each method name is registered
     * on the interceptor at most once, and later registrations under the same name are ignored.
     */
    private class H5JsBridgeAdapter(private val interceptor: JsCallInterceptor) : IH5JsBridge {
        private val registeredMethods = mutableSetOf<String>()
        override fun invokeJsCallback(context: AbsBridgeContext, result: JSONObject) {
            context.monitorAndCallback(BridgeSyncResult.createSyncResult(result))
        }

        private fun accessToString(method: XBridgeMethod): String {
            // Maps access levels to the interceptor's privilege strings, for example PROTECT to
            // protected. Any other value throws IllegalArgumentException out of registerJavaMethod
            // before the name is recorded.
            return when (method.getAccess()) {
                XBridgeMethod.Access.PUBLIC -> "public"
                XBridgeMethod.Access.PROTECT -> "protected"
                XBridgeMethod.Access.PRIVATE -> "private"
                else -> throw IllegalArgumentException(
                    "Unsupported method access type " +
                        "${method.getAccess()}, only support [${XBridgeMethod.Access.PUBLIC}、${XBridgeMethod.Access.PROTECT}、${XBridgeMethod.Access.PRIVATE}] now"
                )
            }
        }

        override fun registerJavaMethod(method: XBridgeMethod, func: JsCallHandler) {
            // Deduplication is by name only, so a later method with the same name never replaces
            // the first handler.
            if (!registeredMethods.contains(method.getName())) {
                interceptor.registerJsHandlerWithPrivilege(
                    method.getName(), func, accessToString(method)
                )
                registeredMethods.add(method.getName())
            }
        }
    }

    private class WebViewEventDelegate(private val webView: WebView) : XBridgeMethod.JsEventDelegate {
        override fun sendJsEvent(eventName: String, params: XReadableMap?) {
            // A null params map becomes an empty one, so the page always gets a JSON object; the
            // log line still prints the original value, which may be null.
            val eventParams = params ?: ReadableMapImpl(JSONObject())

            Logger.d(TAG, "sendEvent: eventName=$eventName, params=$params")
            JsBridge.sendEvent(
                eventName,
                XReadableJSONUtils.xReadableMapToJSONObject(eventParams),
                webView,
                SendEventResultCallback()
            )
        }

        /**
         * Only logs the status and value, and only when the LuckyCat config is in debug mode.
         */
        private class SendEventResultCallback : IJsLoadUrlResult {
            override fun loadUrlResult(status: Int, value: String) {
                val config = LuckyCatConfigManager.getInstance()
                if (config.isDebug) {
                    Logger.d(TAG, "SendEvent status = $status value = $value")
                }
            }
        }
    }

    /**
     * onCall handles subscription first and then logs the call name and params; onPostCall logs
     * the method name and its result map as JSON.
     */
    private class LoggingJsCallListener : IJsCallListener {
        override fun onCall(params: JSONObject?, context: AbsBridgeContext) {
            registerSubscribedEvent(params, context)
            Logger.d(TAG, "jsCall ${context.getName()} -> params = $params")
        }

        override fun onPostCall(method: XBridgeMethod, result: MutableMap<String, Any>) {
            Logger.d(TAG, "jsCall ${method.getName()} -> result = ${JSONObject(result)}")
        }

        /**
         * For x.subscribeEvent calls, eventName is registered as a public web event, so pages can
         * subscribe to events that were not listed at bind time. Null params give null and a
         * missing key gives an empty string; isEmpty rejects both, which keeps the !! from
         * failing.
         */
        private fun registerSubscribedEvent(params: JSONObject?, context: AbsBridgeContext) {
            val bridgeName = context.getName()
            if (TextUtils.equals(bridgeName, "x.subscribeEvent")) {
                val eventName = params?.optString("eventName")
                if (TextUtils.isEmpty(eventName)) return

                JsBridge.registerEvent(eventName!!, "public")
            }
        }
    }

    /**
     * Returns the container ID fixed at bind time through IContainerIDProvider.
     */
    private class ContainerIdProvider(private val containerId: String) :
        IContainerIDProvider {
        override fun provideContainerID(): String {
            return containerId
        }
    }
}

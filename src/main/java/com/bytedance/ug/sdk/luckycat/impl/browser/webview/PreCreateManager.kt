/*
 * Keeps a pool of prebuilt LuckyCatWebView instances in the webx pre-create SDK under one key,
 * gated by the LuckyCat config flag. initPreCreate must run first: it initialises the SDK,
 * attaches a logging monitor and registers the key with a factory and a pool size of one, building
 * a view at once. getWebView then takes a view from that pool, and resizePool resets its size.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser.webview

import android.content.Context
import android.webkit.WebView
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.webx.precreate.PreCreateWebViewManager
import com.bytedance.webx.precreate.api.IPreCreateMonitor
import com.bytedance.webx.precreate.api.IWebViewFactory
import com.bytedance.webx.precreate.model.PreCreateInfo
import com.bytedance.webx.precreate.util.PreCreateUtil
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager

object PreCreateManager {
    /**
     * Shared pool key; registration, lookup and resize must pass the same string or they address
     * different pools.
     */
    private const val WEBVIEW_KEY = "luckycat_webview"

    private object PreCreateMonitor : IPreCreateMonitor {
        override fun monitorGetWebViewCache(
            firstCreate: Boolean,
            hasCache: Boolean,
            duration: Long,
            info: PreCreateInfo?,
        ) {
            // Only logs cache use and timing; info may be null, and its fields then print as null.
            Logger.d(
                "LuckyCatWebviewPool",
                "firstCreate:  " + firstCreate +
                        "  hasCache:  " + hasCache +
                        "  duration:  " + duration +
                        "  type:  " + info?.type +
                        "  cacheSize:  " + info?.webViews?.size +
                        "  size:  " + info?.size
            )
        }
    }

    private object WebViewFactory : IWebViewFactory {
        override fun create(context: Context, isBackgroundThread: Boolean): WebView {
            // The isBackgroundThread flag is ignored, so every pooled view is built the same way.
            return LuckyCatWebView(context)
        }
    }

    fun getWebView(context: Context): WebView? {
        return PreCreateWebViewManager.get(context, WEBVIEW_KEY)
    }

    fun isPreCreated(webView: WebView): Boolean {
        return if (LuckyCatConfigManager.getInstance().isNeedPrecreate()) {
            PreCreateUtil.isPreCreate(webView)
        } else {
            false
        }
    }

    fun resizePool() {
        if (!isPreCreateEnabled()) {
            return
        }
        // Resizing to zero and then back to one empties the pool before its size is set to one
        // again.
        PreCreateWebViewManager.resize(WEBVIEW_KEY, 0)
        PreCreateWebViewManager.resize(WEBVIEW_KEY, 1)
    }

    fun initPreCreate(context: Context) {
        if (!LuckyCatConfigManager.getInstance().isNeedPrecreate()) {
            return
        }
        PreCreateWebViewManager.init(context)
            .registerMonitorCallback(PreCreateMonitor)
        PreCreateWebViewManager.registerWebView(
            WEBVIEW_KEY, PreCreateInfo.Builder()
                .setWebViewFactory(WebViewFactory)
                .setSize(1)
                .preCreateWebViewWhenRegister(true)
                .build()
        )
    }

    fun hasWebxSdk(): Boolean {
        return try {
            // Loading by name throws ClassNotFoundException when the SDK is absent, so the result
            // is false rather than a crash.
            Class.forName("com.bytedance.webx.precreate.PreCreateWebViewManager")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    /**
     * 仅在引入 webx 预创建SDK，并且外部开启预创建时才启用预创建
     */
    fun isPreCreateEnabled(): Boolean = hasWebxSdk() && LuckyCatConfigManager.getInstance().isNeedPrecreate()
}

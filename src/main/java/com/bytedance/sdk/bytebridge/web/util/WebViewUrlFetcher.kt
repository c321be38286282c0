/*
 * Reads the URL of a WebView on the main thread, or the URL of the IWebView when the WebView is
 * null or reports none.
 */
package com.bytedance.sdk.bytebridge.web.util

import android.webkit.WebView
import com.bytedance.sdk.bytebridge.base.utils.BridgeConstants
import com.bytedance.sdk.bytebridge.base.utils.BridgeUtils
import com.bytedance.sdk.bytebridge.web.context.IWebView

object WebViewUrlFetcher {

    fun getCurrentUrl(webView: WebView?, iWebView: IWebView?): String? {
        // 如果是主线程，直接返回
        if (BridgeUtils.isMainThread()) return webView?.url ?: iWebView?.getUrl()
        // 如果是子线程，主线程取值
        val lock = Object()
        var url: String? = null
        // On another thread, the read is posted to the front of the main queue and this thread
        // waits on lock for up to TIMEOUT_MS (3000 ms). If the task has not run by then, null is
        // returned.
        BridgeUtils.mainHandler.postAtFrontOfQueue(
            UrlFetchTask(
                { url = it }, webView, iWebView, lock
            )
        )
        synchronized(lock) {
            // 等待主线程返回结果
            lock.wait(BridgeConstants.JsBridgeUrls.TIMEOUT_MS)
        }
        return url
    }

    private class UrlFetchTask internal constructor(
        private val url: (String?) -> Unit,
        private val webView: WebView?,
        private val iWebView: IWebView?,
        private val lock: Object
    ) : Runnable {
        override fun run() {
            url(webView?.getUrl() ?: iWebView?.getUrl())
            synchronized(lock) { lock.notify() }
        }
    }
}

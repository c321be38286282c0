package com.bytedance.ug.sdk.luckycat.impl.browser

import android.webkit.WebView
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.UriUtils

class BrowserController(private val webView: WebView, private val url: String?) {
    private var finished = false

    fun load() {
        if (url.isNullOrEmpty()) {
            Logger.e("BrowserController", "no url to load")
            return
        }
        UriUtils.loadWebViewUrl(url, webView)
    }

    fun handleBackClick(): Boolean {
        if (!finished && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    fun onFinish() {
        if (finished) {
            return
        }
        finished = true
        webView.stopLoading()
    }
}

package com.bytedance.ug.sdk.luckycat.api.callback

import android.webkit.WebView

interface IViewListener {
    val webview: WebView?

    fun interceptClose(): Boolean

    fun updatePageState(ready: Boolean, fcp: Long)
}

package com.bytedance.sdk.bytebridge.web.context

interface IWebView {
    fun getUrl(): String?
}

package com.bytedance.pangrowth.reward.helper

object TTWebviewHelper {
    private const val TT_WEBVIEW_CLASS = "com.bytedance.lynx.webview.glue.TTWebViewPlugin"

    fun isTTWebview(): Boolean = try {
        Class.forName(TT_WEBVIEW_CLASS)
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}

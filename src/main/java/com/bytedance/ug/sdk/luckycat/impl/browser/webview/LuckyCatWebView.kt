package com.bytedance.ug.sdk.luckycat.impl.browser.webview

import android.content.Context
import android.webkit.WebView

class LuckyCatWebView(context: Context) : WebView(context)

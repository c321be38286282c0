package com.bytedance.ug.sdk.luckycat.impl.browser

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.alralin.nounsdk.proguard.calendar.IntentDataUtils
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge.LuckycatJsBridgeHelper
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.LuckyCatWebView
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.PreCreateManager
import com.bytedance.ug.sdk.luckycat.utils.UriUtils

open class LuckyCatBrowserActivity : Activity(), IViewListener {
    protected var browserController: BrowserController? = null
    private var webView: WebView? = null
    var jsBridgeHelper: LuckycatJsBridgeHelper? = null
        private set

    override val webview: WebView?
        get() = webView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BrowserPageStack.push(this)
        val url = intent?.getStringExtra(IntentDataUtils.KEY_BUNDLE_URL) ?: intent?.dataString
        val page = PreCreateManager.getWebView(this) ?: LuckyCatWebView(this)
        page.settings.javaScriptEnabled = true
        page.settings.domStorageEnabled = true
        page.webViewClient = WebViewClient()
        UriUtils.addLuckyCatUserAgent(page)
        val root = FrameLayout(this)
        (page.parent as? ViewGroup)?.removeView(page)
        root.addView(page, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ))
        setContentView(root)
        webView = page
        val providerFactory = XContextProviderFactory().apply {
            registerWeakHolder(android.content.Context::class.java, this@LuckyCatBrowserActivity)
            registerWeakHolder(Activity::class.java, this@LuckyCatBrowserActivity)
            registerWeakHolder(WebView::class.java, page)
        }
        jsBridgeHelper = LuckycatJsBridgeHelper(this, page, this, providerFactory).also {
            it.onWebViewCreated(url ?: "")
        }
        browserController = BrowserController(page, url).also { it.load() }
    }

    open fun onBackBtnClick() {
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        onBackBtnClick()
    }

    open fun findCachedView(index: Int): View? = findViewById(index)

    override fun interceptClose(): Boolean = false

    override fun updatePageState(ready: Boolean, fcp: Long) {
    }

    fun hideView(view: String?) {
        window?.decorView?.findViewWithTag<View>(view)?.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        jsBridgeHelper?.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
        jsBridgeHelper?.onPause()
    }

    override fun onDestroy() {
        BrowserPageStack.pop(this)
        webView?.let {
            jsBridgeHelper?.onWebViewDestroyed(it)
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        webView = null
        super.onDestroy()
    }
}

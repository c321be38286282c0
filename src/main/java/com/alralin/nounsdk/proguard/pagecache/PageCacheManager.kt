package com.alralin.nounsdk.proguard.pagecache

import android.os.Handler
import android.os.Looper
import com.alralin.nounsdk.proguard.browser.BrowserPage
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.PageLoadReason

object PageCacheManager {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val configs = mutableListOf<PageCacheConfig>()
    private val caches = HashMap<Int, MutableList<BrowserPage>>()

    fun register(config: PageCacheConfig) {
        synchronized(this) {
            configs.add(config)
        }
        mainHandler.post {
            Looper.myQueue().addIdleHandler {
                fill(config)
                false
            }
        }
    }

    fun acquire(pageType: Int): BrowserPage? {
        val page = synchronized(this) { caches[pageType]?.removeFirstOrNull() }
        val config = synchronized(this) { configs.firstOrNull { it.pageTypes.contains(pageType) } }
        if (config != null) {
            mainHandler.post { fill(config) }
        }
        return page
    }

    private fun fill(config: PageCacheConfig) {
        for (pageType in config.pageTypes) {
            while (synchronized(this) { caches[pageType]?.size ?: 0 } < config.size) {
                val page = config.provider.providePage(pageType) ?: break
                synchronized(this) { caches.getOrPut(pageType) { mutableListOf() }.add(page) }
                page.enqueueLoad(PageLoadReason.PRE_LOAD)
            }
        }
    }
}

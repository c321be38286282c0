package com.alralin.nounsdk.proguard.pagecache

import com.alralin.nounsdk.proguard.browser.BrowserPage

interface PageCacheProvider {
    fun providePage(pageType: Int): BrowserPage?
}

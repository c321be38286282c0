/*
 * Pre-renders pages on the main thread when it goes idle and caches them by host and path, so that
 * a later acquire can hand out a page that has already started loading. prerender records the key
 * as recyclable and posts an IdlePrerenderTask to the main looper. That task adds a one-shot idle
 * handler, which builds a BrowserPage, caches it and queues a preload. acquire takes a page out of
 * the cache, and recycle puts one back only for keys that prerender registered. Callers and the
 * main-thread idle handler share the plain map and list.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser

import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.PageLoadReason
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.browser.BrowserPage

object PreRenderManager {

    /**
     * Holds at most one page per key; acquire removes the entry, and recycle or the idle handler
     * refills it.
     */
    private val caches: MutableMap<String, BrowserPage> = HashMap()
    /**
     * Gets one entry per prerender call and is never cleared, so duplicates build up.
     */
    private val recyclableKeys = mutableListOf<String>()
    private var prerenderThread: HandlerThread = HandlerThread("luckycat-prerender-thread").apply {
        start()
    }
    private var prerenderHandler: Handler = Handler(prerenderThread.looper)

    fun prerender(url: String) {
        // The key is recorded before posting, so recycle accepts this URL even before the idle
        // task has run.
        recyclableKeys.add(url.buildCacheKey())
        postPrerenderWhenIdle(url)
    }

    fun acquire(url: String): BrowserPage? {
        Logger.d("PreRenderManagerV2", "require cache, page: $url")
        // Removing the page means it is handed out only once; the result is null if no page has
        // been built yet or it was already taken.
        return caches.remove(url.buildCacheKey())
    }

    fun recycle(url: String, page: BrowserPage): Boolean {
        Logger.d("PreRenderManagerV2", "cache try recycle, page: $url")
        val key = url.buildCacheKey()
        return if (recyclableKeys.contains(key) && !caches.containsKey(key)) {
            caches[key] = page
            true
        } else {
            false
        }
    }

    private fun postPrerenderWhenIdle(url: String) {

        Logger.d("PreRenderManagerV2", "doPrerenderWhenIdle $url main thread? ${Looper.myLooper() == Looper.getMainLooper()}")
        // Posting to the main looper registers the idle handler on the main queue, whatever thread
        // the caller is on.
        Handler(Looper.getMainLooper()).post(IdlePrerenderTask(url))
    }

    private fun String.buildCacheKey(): String {
        val uri = Uri.parse(this)
        return if (uri != null) {
            // The query and fragment are dropped, so URLs that differ only in those share one
            // entry; a null host or path becomes the text "null" in the key.
            uri.host + "_" + uri.path
        } else {
            this
        }
    }

    private class IdlePrerenderTask(private val url: String) : Runnable {
        override fun run() {
            Logger.d(
                "PreRenderManagerV2",
                "main thread? ${Looper.myLooper() == Looper.getMainLooper()}"
            )
            Logger.d("PreRenderManagerV2", "doPrerenderWhenIdle in main thread")

            // run() executes on the main looper, so myQueue() is the main thread's queue.
            Looper.myQueue().addIdleHandler {
                Logger.d(
                    "PreRenderManagerV2",
                    "doPrerender main thread? ${Looper.myLooper() == Looper.getMainLooper()}"
                )
                val key = url.buildCacheKey()
                // Nothing is built if a page for this key is already cached, for example one that
                // recycle put back.
                if (caches.containsKey(key).not()) {
                    BrowserPage(url).apply {
                        // The page is cached before enqueueLoad, so acquire can take it while it
                        // is still loading.
                        caches[key] = this
                        val start = SystemClock.elapsedRealtime()
                        enqueueLoad(PageLoadReason.PRE_LOAD)
                        Logger.d("PreRenderManagerV2",
                            "cache inited, cost = "
                                + (SystemClock.elapsedRealtime() - start)
                        )
                    }
                }

                // Returning false removes the idle handler after this single run.
                false
            }
        }

    }

}

package com.bytedance.ug.sdk.luckycat.impl.browser

import android.app.Activity
import java.lang.ref.WeakReference

object BrowserPageStack {
    private val pages = mutableListOf<WeakReference<Activity>>()

    @JvmStatic
    @Synchronized
    fun push(activity: Activity) {
        pages.add(WeakReference(activity))
    }

    @JvmStatic
    @Synchronized
    fun pop(activity: Activity) {
        pages.removeAll { it.get() == null || it.get() == activity }
    }

    @JvmStatic
    @Synchronized
    fun getPageCount(): Int {
        pages.removeAll { it.get() == null }
        return pages.size
    }

    @JvmStatic
    fun finishAll() {
        val activities = synchronized(this) { pages.mapNotNull { it.get() } }
        activities.forEach { if (!it.isFinishing) it.finish() }
    }
}

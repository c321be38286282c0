package com.bytedance.ug.sdk.luckycat.utils

import android.app.Activity
import java.lang.ref.WeakReference

object CrashHandler : Thread.UncaughtExceptionHandler {
    private val activities = mutableListOf<WeakReference<Activity>>()
    private var previous: Thread.UncaughtExceptionHandler? = null
    private var installed = false

    @Synchronized
    fun init() {
        if (installed) {
            return
        }
        installed = true
        previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    @Synchronized
    fun addActivity(activity: Activity) {
        activities.add(WeakReference(activity))
    }

    @Synchronized
    fun removeActivity(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() == activity }
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Logger.e("CrashHandler", "uncaught exception, close luckycat pages", throwable)
        val open = synchronized(this) { activities.mapNotNull { it.get() } }
        open.forEach { activity ->
            try {
                activity.finish()
            } catch (ignored: Throwable) {
            }
        }
        previous?.uncaughtException(thread, throwable)
    }
}

package com.bytedance.ug.sdk.luckycat.utils

import android.app.Activity
import android.os.Looper
import java.lang.ref.WeakReference

// On the main thread only, so that the host's default handler stays the process's guard
object CrashHandler : Thread.UncaughtExceptionHandler {
    private val activities = mutableListOf<WeakReference<Activity>>()
    private var installed = false

    @Synchronized
    fun init() {
        if (installed) {
            return
        }
        installed = true
        Looper.getMainLooper().thread.uncaughtExceptionHandler = this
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
        val guard = Thread.getDefaultUncaughtExceptionHandler()
        if (guard != null && guard !== this) {
            guard.uncaughtException(thread, throwable)
        } else {
            thread.threadGroup?.uncaughtException(thread, throwable)
        }
    }
}

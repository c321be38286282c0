/*
 * Queues the closure on a handler bound to the main looper, so it runs later on the UI thread.
 */
package com.alralin.nounsdk.proguard.calendar

import android.os.Handler
import android.os.Looper

object MainThreadRunner {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun runOnMainThread(closure1: () -> Unit) {
        mainHandler.post(closure1)
    }

}

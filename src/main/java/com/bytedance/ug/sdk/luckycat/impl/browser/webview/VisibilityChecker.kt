/*
 * Polls a caller-supplied check on a dedicated named Timer thread between startPolling and
 * stopPolling, so onCheck runs off the main thread.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser.webview

import java.util.Timer
import java.util.TimerTask

// Invokes the callback every 200 ms on a background timer until stopped.
class VisibilityChecker(
    val callback: Callback,
) {
    private var timer: Timer? = null

    fun startPolling() {
        if (timer == null) {
            timer = Timer("pl-visibility-checker")
        }

        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                callback.onCheck()
            }
        }
        timer?.schedule(timerTask, 0, 200)
    }

    fun stopPolling() {
        timer?.cancel()
        // A cancelled Timer rejects new tasks, so the next startPolling needs this field empty to
        // build a fresh one.
        timer = null
    }


    interface Callback {
        fun onCheck()
    }
}

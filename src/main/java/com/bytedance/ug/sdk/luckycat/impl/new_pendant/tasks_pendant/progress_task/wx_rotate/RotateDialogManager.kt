/*
 * Allows only one rotate dialog at a time by keeping state in the companion object. open refuses a
 * request while one is running. Otherwise it wraps the caller's callback so it fires once, starts
 * the dialog activity and publishes the manager as instance. Other code reads instance to reach
 * the context, the close-on-end flag and the callback. The wrapped onEnd clears instance and the
 * running flag, so another open is accepted only after an end is reported.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.wx_rotate

import android.content.Context
import com.alralin.nounsdk.proguard.reward.WxTaskDetail
import org.json.JSONObject

class RotateDialogManager(
    val context: Context,
    private val model: WxTaskDetail,
    val isCloseOnEnd: Boolean,
    val callback: RotateEndCallback,
) {

    fun launch() {
        WxRotateDialogActivity.startActivity(context, model)
    }

    companion object {
        var instance: RotateDialogManager? = null
        private var isRunning: Boolean = false

        fun open(
            context: Context,
            model: WxTaskDetail,
            isCloseOnEnd: Boolean,
            callback: RotateEndCallback?
        ) {
            // Another rotate dialog is already running.
            if (isRunning) {
                // Code 31001 goes to the new caller, and the running dialog is left untouched.
                callback?.onEnd(31001)
                return
            }
            isRunning = true

            RotateDialogManager(
                context,
                model,
                isCloseOnEnd,
                OnceEndCallback(callback)
            ).apply {
                launch()
                instance = this
            }
        }

        private class OnceEndCallback(
            private val callback: RotateEndCallback?
        ) : RotateEndCallback {

            private var ended = false

            override fun onEnd(index: Int, extra: JSONObject?) {
                if (!ended) {
                    callback?.onEnd(index, extra)
                    ended = true
                }
                // Cleared on every call, including repeats after the first, so any end report
                // frees the slot for the next open.
                instance = null
                isRunning = false
            }
        }
    }
}

/*
 * Turns the result of an asynchronous timer-task request into a pendant view for the caller. On
 * success it needs an Activity behind the context, then builds a ShortPlayTimerPendantView,
 * registers it with TickRegistry, gives it the model and a completion callback, and hands it to
 * the caller. Failures reach the caller as code -100 (no activity), -3 (exception during setup) or
 * -2 (upstream failure).
 */
package com.bytedance.ug.sdk.luckycat.impl

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.ShortPlayTimerPendantView
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant.TimerTaskModel
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_red_packet.TimerRedPacketDialogActivity
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.calendar.ResultCallback
import com.alralin.nounsdk.proguard.calendar.ResultCallback2
import com.alralin.nounsdk.proguard.ticker.TickRegistry
import java.lang.reflect.Type

class PendantViewResultCallback(private val context: Context, private val callback: IPendantViewCreatedCallback<ITimerPendantView>,
                                private val type: Type) : ResultCallback2<TimerTaskModel> {
    override fun onSuccess(result: TimerTaskModel) {
        val activity = ContextUtils.getActivity(context)
        if (activity == null) {
            callback.onFailed(-100, "need activity context")
            return
        }
        try {
            val timerPendantView = ShortPlayTimerPendantView(context)
            TickRegistry.register(timerPendantView)
            timerPendantView.setModel(result)
            timerPendantView.setTimerCompletionCallback(object : ResultCallback<Any> {
                override fun onResult(data: Any?, errCode: Int, errMsg: String?) {
                    Logger.d("LuckyCatServiceImpl", "timer task done, should show red packet.")
                    val currentActivity = ContextUtils.getActivity(context)
                    // The red packet is started from whatever Activity the context resolves to
                    // when the timer ends, and it is skipped silently if that Activity is gone or
                    // closing.
                    if (currentActivity == null || currentActivity.isDestroyed || currentActivity.isFinishing) {
                        return
                    }
                    TimerRedPacketDialogActivity.start(currentActivity, result)
                }
            })
            // This call is inside the try, so an exception thrown by the caller's own onSuccess is
            // also reported as -3.
            callback.onSuccess(timerPendantView)
        } catch (t: Throwable) {
            Logger.d("LuckyCatServiceImpl", "cast class failed, msg = ${t.message}")
            callback.onFailed(-3, "cast class failed.")
        }
    }

    override fun onFailed(errCode: Int, errMsg: String?) {
        Logger.d("LuckyCatServiceImpl", "create pendant view failed, type = $type, errCode = $errCode, errMsg = $errMsg")
        // The upstream code is kept only in the message text, while the caller always sees -2.
        callback.onFailed(-2, "errCode = $errCode, errMsg = $errMsg")
    }
}

/*
 * Starts local push popups in two ways: requestPush defers a scheduler until ActivityTracker runs
 * a resume task, and showPush starts one at once for a given activity. Only the showPush path
 * records its scheduler in activePush. ActivePushCallback clears it again when the push ends, so a
 * second showPush before that end is refused with PUSH_DUPLICATED.
 */
package com.bytedance.ug.sdk.luckycat.impl.localpush

import android.app.Activity
import android.os.SystemClock
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.luckycat.api.push.DismissType
import com.bytedance.ug.sdk.luckycat.api.push.EndStatus
import com.bytedance.ug.sdk.luckycat.api.push.PushModel
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config2.ActivityTracker
import java.lang.ref.WeakReference

object LocalPushManager {
    private const val TAG = "LocalPushManager"

    /**
     * Scheduler started by showPush that has not yet ended; null when none is running.
     */
    private var activePush: LocalPushScheduler? = null
        set(value) {
            field = value
        }

    fun requestPush(callback: AbsPushCallback?) {
        // Taken now so the resume task can log how long the push waited; for example, a request at
        // 1000 ms that runs at 1350 ms logs 350.
        val startTime = SystemClock.elapsedRealtime()
        ActivityTracker.getInstance()
            .addResumeTask(DelayedPushStart(callback, startTime))
    }

    /**
     * 业务主动触发插件展示弹窗.
     */
    fun showPush(activity: Activity, callback: AbsPushCallback?) {
        val pushCallbackDelegate = PushCallbackDelegate(callback)

        if (activePush != null) {
            Logger.d(TAG, "")
            pushCallbackDelegate.onEnd(EndStatus.PUSH_DUPLICATED)
            return
        }
        // The activity reference and the true flag mark this as the caller-driven path, while the
        // deferred path passes null and false.
        val pushScheduler = LocalPushScheduler(WeakReference(activity), true, ActivePushCallback(pushCallbackDelegate))
        LocalPushLogger.logStart("dev", 0)
        pushScheduler.requestPush()
        activePush = pushScheduler
    }

    private class DelayedPushStart(
        private val callback: AbsPushCallback?,
        private val startTime: Long
    ) :
        ActivityTracker.ResumeTask {
        override fun run() {
            val pushCallbackDelegate = PushCallbackDelegate(callback)
            val pushScheduler = LocalPushScheduler(null, false, pushCallbackDelegate)
            LocalPushLogger.logStart("init", SystemClock.elapsedRealtime() - startTime)
            pushScheduler.requestPush()
        }
    }

    /**
     * 业务主动调用，package的callback
     */
    class ActivePushCallback(private val delegate: PushCallbackDelegate): AbsPushCallback() {
        override fun onIntercept(model: PushModel): Boolean {
            return delegate.onIntercept(model)
        }

        override fun onShow(model: PushModel) {
            delegate.onShow(model)
        }

        override fun onClick() {
            delegate.onClick()
        }

        override fun onDismiss(dismissType: DismissType) {
            delegate.onDismiss(dismissType)
        }

        /**
         * Cleared before forwarding, so the caller's onEnd can start a new showPush.
         */
        override fun onEnd(endStatus: EndStatus) {
            // clear active push
            activePush = null
            delegate.onEnd(endStatus)
        }
    }
}

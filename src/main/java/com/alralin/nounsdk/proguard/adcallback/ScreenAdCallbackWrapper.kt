/*
 * Wraps a screen ad callback so that the load result and the show are logged with the time elapsed
 * since startTime before reaching the optional inner callback. Code 0 marks success.
 */
package com.alralin.nounsdk.proguard.adcallback

import android.os.SystemClock
import com.bytedance.ug.sdk.luckycat.api.callback.IScreenAdCallback

class ScreenAdCallbackWrapper(
        private val key: String,
        private val startTime: Long,
        private val callback: IScreenAdCallback?
) : IScreenAdCallback {

    override fun onLoadSuccess() {
        AdEventLogger.logScreenLoadFinish(
            key
            , 0
            , SystemClock.elapsedRealtime() - startTime)
        callback?.onLoadSuccess()
    }

    override fun onFail(code: Int, msg: String) {
        AdEventLogger.logScreenLoadFinish(
            key
            , code
            , SystemClock.elapsedRealtime() - startTime)
        callback?.onFail(code, msg)
    }

    override fun onAdShow() {
        AdEventLogger.logScreenShow(
            key
            , 0
            , SystemClock.elapsedRealtime() - startTime)
        callback?.onAdShow()
    }

    override fun onAdClose() {
        // Close is forwarded without logging.
        callback?.onAdClose()
    }

}

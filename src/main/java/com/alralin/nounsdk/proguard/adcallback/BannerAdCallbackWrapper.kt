/*
 * Wraps a banner ad callback so that each load and render outcome is logged with the time elapsed
 * since startTime and then passed on to the optional inner callback. Load results go to
 * logBannerLoadFinish and render results go to logBannerShow, with code 0 marking success. A
 * dislike is forwarded without logging.
 */
package com.alralin.nounsdk.proguard.adcallback

import android.os.SystemClock
import android.view.View
import com.bytedance.ug.sdk.luckycat.api.callback.IBannerAdCallback

class BannerAdCallbackWrapper(
        private val key: String,
        private val startTime: Long,
        private val callback: IBannerAdCallback?
) : IBannerAdCallback {

    override fun onRenderSuccess(view: View) {
        // startTime has to come from SystemClock.elapsedRealtime, because the duration is measured
        // against that clock.
        AdEventLogger.logBannerShow(key, 0, SystemClock.elapsedRealtime() - startTime)
        callback?.onRenderSuccess(view)
    }

    override fun onRenderFail(code: Int) {
        AdEventLogger.logBannerShow(key, code, SystemClock.elapsedRealtime() - startTime)
        callback?.onRenderFail(code)
    }

    override fun onLoadFail(code: Int, msg: String) {
        AdEventLogger.logBannerLoadFinish(
            key
            , code
            , SystemClock.elapsedRealtime() - startTime)
        callback?.onLoadFail(code, msg)
    }

    override fun onLoadSuccess() {
        AdEventLogger.logBannerLoadFinish(
            key
            , 0
            , SystemClock.elapsedRealtime() - startTime)
        callback?.onLoadSuccess()
    }

    override fun onDislikeSelect() {
        callback?.onDislikeSelect()
    }

}

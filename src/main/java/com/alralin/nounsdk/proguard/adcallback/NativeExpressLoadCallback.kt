/*
 * Handles the load stage of a native express reward ad by logging the result and elapsed time for
 * both outcomes. On a verify result it stores the flag and starts the render stage. The verified
 * reference is shared with the NativeExpressRenderCallback passed in, which reads it later when it
 * logs a show.
 */
package com.alralin.nounsdk.proguard.adcallback

import android.app.Activity
import android.os.SystemClock
import com.bytedance.alralin.ad.AdLoaderBase
import com.bytedance.alralin.ad.RewardAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.INativeExpressAdCallback
import java.util.concurrent.atomic.AtomicReference

class NativeExpressLoadCallback(
        private val key: String,
        private val startTime: Long,
        private val verified: AtomicReference<Boolean?>,
        private val loader: AdLoaderBase,
        private val activity: Activity,
        private val renderCallback: NativeExpressRenderCallback,
        private val callback: INativeExpressAdCallback?
) : RewardAdCallback {

    override fun onRewardVerify(isVerify: Boolean) {
        AdEventLogger.logExpressLoadFinish(
            key
            , 0
            , SystemClock.elapsedRealtime() - startTime, isVerify)
        // Set before preload so the render callback already sees the flag when its events arrive.
        verified.set(isVerify)
        loader.preload(activity, renderCallback)
    }

    override fun onError(code: Int, msg: String?) {
        AdEventLogger.logExpressLoadFinish(
            key
            , code
            , SystemClock.elapsedRealtime() - startTime, false)
        // A null message becomes an empty string for the non-null parameter, and nothing is
        // preloaded on this path.
        callback?.onAdLoadError(code, msg ?: "")
    }

}

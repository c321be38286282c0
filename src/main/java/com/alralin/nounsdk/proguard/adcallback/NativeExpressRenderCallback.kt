/*
 * Forwards loader interaction events to the optional INativeExpressAdCallback, turning null
 * messages into empty strings. It shares the verified reference and startTime with the
 * NativeExpressLoadCallback that created it.
 */
package com.alralin.nounsdk.proguard.adcallback

import android.os.SystemClock
import android.view.View
import com.bytedance.alralin.ad.AdInteractionCallback
import com.bytedance.ug.sdk.luckycat.api.callback.INativeExpressAdCallback
import java.util.concurrent.atomic.AtomicReference

class NativeExpressRenderCallback(
        private val callback: INativeExpressAdCallback?,
        private val key: String,
        private val verified: AtomicReference<Boolean?>,
        private val startTime: Long
) : AdInteractionCallback {

    override fun onAdShow() {
        callback?.onAdClosed()
    }

    override fun onAdLoaded(adView: View) {
        callback?.onAdRendered(adView)
    }

    override fun onAdError(code: Int, msg: String?) {
        callback?.onAdRenderError(code, msg ?: "")
    }

    override fun onAdClick() {
        // A null verified value, meaning no verify result has been stored yet, is logged as false.
        // The duration counts from the same startTime as the load log.
        AdEventLogger.logExpressShow(key, 0, verified.get() == true,
            SystemClock.elapsedRealtime() - startTime)
        callback?.onAdShow()
    }

    override fun onRenderError(code: Int, msg: String?) {
        callback?.onAdLoadError(code, msg ?: "")
    }

    override fun onAdClose() {
        callback?.onAdClick()
    }

}

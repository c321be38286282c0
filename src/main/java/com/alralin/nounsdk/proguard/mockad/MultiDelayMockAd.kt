package com.alralin.nounsdk.proguard.mockad

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alralin.nounsdk.proguard.ad.AdListener
import com.alralin.nounsdk.proguard.ad.AdLoader
import com.alralin.nounsdk.proguard.ad.CommonAdLoader
import com.alralin.nounsdk.proguard.ad.ExtendedAdListener
import org.json.JSONObject

/**
 * Sends several callbacks for a single request on the main thread, so one load gives the listener
 * more than one result.
 */
class MultiDelayMockAd : AdLoader {
    private val handler: Handler = Handler(Looper.getMainLooper());

    override fun loadRewardVideo(
        context: Context,
        adRequest: CommonAdLoader.ExcitingVideoAdRequest,
        listener: AdListener?
    ) {
        // onRewarded(false, null) arrives at 200 ms, then onFailed(true, null) at 500 ms. One
        // handler keeps that order.
        handler.postDelayed(AdFailCallbackTask(listener), 200L)
        handler.postDelayed(AdSuccessCallbackTask(listener), 500L)
    }

    override fun loadRewardVideo(
        context: Context,
        adRequest: CommonAdLoader.ExcitingVideoAdRequest,
        adTaskKey: String,
        extraParams: Map<String, String>?,
        showAsyncNotify: Boolean,
        listener: ExtendedAdListener?
    ) {
        // The order is onRewarded(false, null) at 200 ms, onExtraReward(false, empty object) at
        // 300 ms, then onFailed(true, null) at 500 ms.
        handler.postDelayed(AdTaskFailCallbackTask(listener), 200L)
        handler.postDelayed(AdTaskEmptyCallbackTask(listener), 300L)
        handler.postDelayed(AdTaskSuccessCallbackTask(listener), 500L)
    }

    private class AdFailCallbackTask internal constructor(private val listener: AdListener?) :
        Runnable {
        override fun run() {
            listener?.onRewarded(false, null)
        }
    }


    private class AdTaskFailCallbackTask internal constructor(private val listener: ExtendedAdListener?) :
        Runnable {
        override fun run() {
            listener?.onRewarded(false, null)
        }
    }

    private class AdTaskEmptyCallbackTask internal constructor(private val listener: ExtendedAdListener?) :
        Runnable {
        override fun run() {
            // Passes a fresh empty JSONObject rather than null.
            listener?.onExtraReward(false, JSONObject())
        }
    }

    private class AdSuccessCallbackTask internal constructor(private val listener: AdListener?) :
        Runnable {
        override fun run() {
            listener?.onFailed(true, null)
        }
    }

    private class AdTaskSuccessCallbackTask internal constructor(private val listener: ExtendedAdListener?) :
        Runnable {
        override fun run() {
            listener?.onFailed(true, null)
        }
    }
}

package com.alralin.nounsdk.proguard.mockad

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.alralin.nounsdk.proguard.ad.AdListener
import com.alralin.nounsdk.proguard.ad.AdLoader
import com.alralin.nounsdk.proguard.ad.CommonAdLoader
import com.alralin.nounsdk.proguard.ad.ExtendedAdListener

/**
 * Ignores the request. After 200 ms on the main thread it shows a toast and reports
 * onFailed(false, null).
 */
class DelayedFailureMockAd : AdLoader {
    /**
     * Uses the main looper so the Toast and the listener callbacks run on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper());

    override fun loadRewardVideo(
        context: Context,
        adRequest: CommonAdLoader.ExcitingVideoAdRequest,
        listener: AdListener?
    ) {
        // The failure arrives after this method has returned, never synchronously. The task holds
        // the context until it runs.
        handler.postDelayed(FailureToastCallbackTask(context, listener), 200L)
    }

    override fun loadRewardVideo(
        context: Context,
        adRequest: CommonAdLoader.ExcitingVideoAdRequest,
        adTaskKey: String,
        extraParams: Map<String, String>?,
        showAsyncNotify: Boolean,
        listener: ExtendedAdListener?
    ) {
        handler.postDelayed(FailureToastTask(context, listener), 200L)
    }

    private class FailureToastCallbackTask internal constructor(
        private val context: Context,
        private val listener: AdListener?
    ) : Runnable {
        override fun run() {
            Toast.makeText(context, "模拟播放失败", Toast.LENGTH_SHORT).show()
            listener?.onFailed(false, null)
        }
    }

    private class FailureToastTask internal constructor(
        private val context: Context,
        private val listener: ExtendedAdListener?
    ) : Runnable {
        override fun run() {
            Toast.makeText(context, "模拟播放失败", Toast.LENGTH_SHORT).show()
            listener?.onFailed(false, null)
        }
    }
}

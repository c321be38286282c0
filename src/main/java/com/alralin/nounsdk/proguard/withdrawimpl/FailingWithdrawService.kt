/*
 * Implements WithdrawService without calling any repository. Each call ignores the request and
 * fallback and, one second later on the main thread, reports error 67001 "withdraw auth fail".
 */
package com.alralin.nounsdk.proguard.withdrawimpl

import android.os.Handler
import android.os.Looper
import com.alralin.nounsdk.proguard.withdraw2.RewardRequest
import com.alralin.nounsdk.proguard.withdraw2.RewardRequestCallback
import com.alralin.nounsdk.proguard.withdraw2.WithdrawService

class FailingWithdrawService : WithdrawService {
    private val handler = Handler(Looper.getMainLooper())

    override fun withdraw(
        request: RewardRequest,
        fallback: RewardRequest?,
        callback: RewardRequestCallback,
    ) {
        // The delay is in milliseconds. Posting to the main looper means onError runs on the main
        // thread, whatever thread called withdraw.
        handler.postDelayed(FailRunnable(callback), 1000)
    }

    private class FailRunnable(private val callback: RewardRequestCallback) : Runnable {
        override fun run() {
            callback.onError(67001, "withdraw auth fail")
        }
    }
}

/*
 * Implements WithdrawService without calling any repository. Each call, one second later on the
 * main thread, reports success with a fixed record id and the request's own type, amount and
 * orderId; the fallback is ignored.
 */
package com.alralin.nounsdk.proguard.withdrawimpl

import android.os.Handler
import android.os.Looper
import com.alralin.nounsdk.proguard.withdraw2.RewardRequest
import com.alralin.nounsdk.proguard.withdraw2.RewardRequestCallback
import com.alralin.nounsdk.proguard.withdraw2.RewardResponse
import com.alralin.nounsdk.proguard.withdraw2.WithdrawService

class SucceedingWithdrawService : WithdrawService {
    private val handler = Handler(Looper.getMainLooper())

    override fun withdraw(
        request: RewardRequest,
        fallback: RewardRequest?,
        callback: RewardRequestCallback
    ) {
        // Each call posts its own runnable that captures that call's request and callback, so
        // overlapping calls each get a response built from their own request.
        handler.postDelayed(SuccessRunnable(callback, request), 1000)
    }

    private class SuccessRunnable(
        private val callback: RewardRequestCallback,
        private val request: RewardRequest
    ) :
        Runnable {
        override fun run() {
            callback.onSuccess(
                RewardResponse(
                    "123456",
                    request.type,
                    request.amount,
                    request.orderId
                )
            )
        }
    }
}

/*
 * Main-thread runnable that forwards a server error code and its message to the originating task's
 * callback.
 */
package com.alralin.nounsdk.proguard.common

internal class RewardErrorTask<T>(
    private val errCode: Int,
    private val errTips: String,
    private val closure: com.alralin.nounsdk.proguard.common.RewardRequestTask<T>
) : Runnable {
    override fun run() {
        closure.getCallback().onError(errCode, errTips)
    }
}

/*
 * Main-thread runnable that uses getCallback to hand the parser's result and the parsed reward
 * amounts to the originating task's callback.
 */
package com.alralin.nounsdk.proguard.common

import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import org.json.JSONObject

internal class RewardSuccessTask<T>(
    private val data: T,
    private val currentRewardData: CurrentRewardData?,
    private val dataJson: JSONObject?,
    private val closure: com.alralin.nounsdk.proguard.common.RewardRequestTask<T>
) : Runnable {
    override fun run() {
        closure.getCallback().onSuccess(data, currentRewardData)
    }
}

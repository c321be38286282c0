/*
 * Callback reporting either a granted reward amount or a failure code with message.
 */
package com.alralin.nounsdk.proguard.callback

import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney

interface MoneyCallback {
    fun onSuccess(success: RewardMoney)
    fun onFailed(i: Int, s: String)
}

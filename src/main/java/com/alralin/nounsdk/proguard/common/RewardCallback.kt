package com.alralin.nounsdk.proguard.common

import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData

/**
 * Receives a reward request's outcome on the main thread: parsed data or an error code.
 */
interface RewardCallback<T> {
    fun onSuccess(data: T?, rewardData: CurrentRewardData?)
    fun onError(errCode: Int, errTips: String?)
}

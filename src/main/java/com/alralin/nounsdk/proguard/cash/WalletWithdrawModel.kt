/*
 * Immutable snapshot of one parsed withdraw page, built by WithdrawFetchTask and cached as
 * latestModel.
 */
package com.alralin.nounsdk.proguard.cash

import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData

data class WalletWithdrawModel(
        val currentRewardData: CurrentRewardData,
        val takeCashList: List<TakeCash>,
        val takeCashType: Int,
        val adRit: String,
        val adTaskKey: String
)

package com.alralin.nounsdk.proguard.model2

/**
 * 是否可以提现
 */
fun RedPacketModel.canWithdraw(): Boolean = withdrawDisplay.isNotEmpty() && withdrawTaskKey0.isNotEmpty() && withdrawAmount0 >= 0

/**
 * 是否可以观看激励广告
 */
fun RedPacketModel.canInspireAd(): Boolean = adTaskKey.isNotEmpty() && adRit != 0 && adAmount > 0

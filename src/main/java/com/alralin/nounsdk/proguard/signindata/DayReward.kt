/*
 * One day's sign-in reward, as an amount plus a type.
 */
package com.alralin.nounsdk.proguard.signindata

data class DayReward (
    val rewardAmount: Int,
    val rewardType: String
)

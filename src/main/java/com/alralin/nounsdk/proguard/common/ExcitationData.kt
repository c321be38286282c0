/*
 * Immutable holder pairing a rit and cpm with two reward-type fields.
 */
package com.alralin.nounsdk.proguard.common

data class ExcitationData(
    val rit: String,
    val cpm: Int,
    val customRewardType: Int,
    val rewardType: String,
) {
    companion object {
    }
}

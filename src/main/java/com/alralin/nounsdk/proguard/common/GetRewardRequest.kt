package com.alralin.nounsdk.proguard.common

import org.json.JSONObject

/**
 * Reward request inputs; RewardRequestTask writes task_key and is_sub_rit into rewardExt itself.
 */
data class GetRewardRequest(
    val taskKey: String,
    val rewardExt: JSONObject? = null,
    val is_sub_rit: Boolean = false,
    val urlParams: Map<String, String>? = null
)

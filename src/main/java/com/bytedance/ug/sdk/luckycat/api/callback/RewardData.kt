package com.bytedance.ug.sdk.luckycat.api.callback

import org.json.JSONObject

data class RewardData @JvmOverloads constructor(
    val resultCode: Int,
    val isAwardAgain: Boolean,
    val hitCache: Boolean = false,
    val ecpmInfo: JSONObject? = null
)

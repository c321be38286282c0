package com.bytedance.ug.sdk.luckycat.api.model

import org.json.JSONObject

data class CheckRewardResult(val taskKey: String, val code: Int, val schema: String, val data: JSONObject?)

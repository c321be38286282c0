package com.alralin.nounsdk.proguard.common

import org.json.JSONException
import org.json.JSONObject

/**
 * Turns a reward response's data object into the caller's result type; may throw JSONException.
 */
interface RewardParser<T> {
    @Throws(JSONException::class)
    fun parse(jsonData: JSONObject): T
}

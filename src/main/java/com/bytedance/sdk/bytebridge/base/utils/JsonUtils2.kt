/*
 * Reads values from a JSONObject that may be null, without throwing when a key is absent or holds
 * the wrong type. It falls back to a default long, a new empty JSONObject or a new empty
 * JSONArray.
 */
package com.bytedance.sdk.bytebridge.base.utils

import org.json.JSONArray
import org.json.JSONObject

internal object JsonUtils2 {

    fun optLong(json: JSONObject?, key: String, defaultValue: Any): Long {
        if (null == json) {
            // defaultValue must really be a Long, or this cast and the one below throw
            // ClassCastException.
            return defaultValue as Long
        }
        val value = json.optString(key)
        val longDefault = defaultValue as Long
        try {
            // Parses the string form, so a JSON string "42" gives 42, while a missing key or "1.5"
            // ends in the default.
            return value.toLong()
        } catch (e: NumberFormatException) {
            // value not a long
        }
        return longDefault
    }

    fun optJSONObject(json: JSONObject?, key: String): JSONObject {
        if (null == json) {
            return JSONObject()
        }
        // For ALL_PARAMS_KEY the input object itself is returned, not a field of it.
        if (BridgeConstants.ALL_PARAMS_KEY == key) {
            return json
        }
        try {
            json.optJSONObject(key)?.let {
                return it
            }
        } catch (e: Exception) {
            // key value not a JSONObject
        }
        return JSONObject()
    }

    fun optJSONArray(json: JSONObject?, key: String): JSONArray {
        if (null == json) {
            return JSONArray()
        }
        try {
            json.optJSONArray(key)?.let {
                return it
            }
        } catch (e: Exception) {
            // key value not a JSONArray
        }
        return JSONArray()
    }

}

package com.bytedance.ies.xbridge.mars.runtime.util

import org.json.JSONObject

object JsonUtils {
    fun mapToJson(map: Map<String, String>): JSONObject = JSONObject(map)
}

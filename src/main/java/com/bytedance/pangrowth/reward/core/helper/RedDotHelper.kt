package com.bytedance.pangrowth.reward.core.helper

import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object RedDotHelper {
    private val redDots = ConcurrentHashMap<String, JSONObject>()

    fun update(key: String, data: JSONObject) {
        redDots[key] = data
    }
}

package com.alralin.nounsdk.proguard.event

import org.json.JSONObject

interface EventListener {
    fun onTiming(duration: Long, msg: String?)

    fun onEvent(name: String?, json: JSONObject?)
}

package com.alralin.nounsdk.proguard.host

import com.alralin.nounsdk.proguard.event.EventListener
import org.json.JSONObject

/**
 * 空实现的事件上报。
 */
class NoopEventListener : EventListener {
    /**
     * Both callbacks drop their input, so timing and events go nowhere.
     */
    override fun onTiming(duration: Long, msg: String?) {

    }

    override fun onEvent(name: String?, json: JSONObject?) {

    }
}

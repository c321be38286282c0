package com.alralin.nounsdk.proguard.event

import com.bytedance.ug.sdk.luckycat.api.model.MonitorEvent
import org.json.JSONObject

/**
 * Sends a monitor event (service, status, category, metric, duration, extra) as an analytics event.
 */
object MonitorHelper {
    private const val EVENT_NAME = "luckycat_monitor"

    fun report(event: MonitorEvent?) {
        if (event == null) {
            return
        }
        val params = JSONObject()
        params.put("service", event.serviceName ?: "")
        params.put("status", event.status)
        event.category?.let { params.put("category", JSONObject(it as Map<*, *>)) }
        event.metric?.let { params.put("metric", JSONObject(it as Map<*, *>)) }
        event.duration?.let { params.put("duration", it) }
        event.logExtra?.let { params.put("log_extra", it) }
        EventLogger.logEvent(EVENT_NAME, params)
    }
}

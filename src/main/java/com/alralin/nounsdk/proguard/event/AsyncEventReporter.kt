/*
 * Sends custom events to the reward backend off the calling thread. reportAsync queues a task on
 * ThreadPlus, and that task posts the event name and params to the host's /reward/customer/event
 * path.
 */
package com.alralin.nounsdk.proguard.event

import com.bytedance.pangrowth.reward.core.helper.RequestHelper
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus

import org.json.JSONObject

internal object AsyncEventReporter {
    fun reportAsync(eventName: String, params: JSONObject?) {
        ThreadPlus.submitRunnable { sendEvent(params, eventName) }
    }

    /**
     * 上报自定义事件
     * */
    private fun sendEvent(params: JSONObject?, eventName: String) {
        // Null params become an empty object; a caller's object is changed in place when
        // event_name is added.
        val realParams = params ?: JSONObject()
        realParams.put("event_name", eventName)
        val endpoint = RequestHelper.getHost() + "/reward/customer/event"
        RequestHelper.request(1024, endpoint, realParams, null)
    }
}

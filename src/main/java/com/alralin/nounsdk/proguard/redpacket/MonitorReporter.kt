/*
 * Sends monitor events to the config manager's onMonitorEvent. Each method puts the integer code,
 * as a string, and the message into a category map and fixes status to 0. The two methods differ
 * only in the service name: popup_api_result or get_reward_result.
 */
package com.alralin.nounsdk.proguard.redpacket

import com.bytedance.ug.sdk.luckycat.api.model.MonitorEvent
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager

object MonitorReporter {

    fun reportPopupResult(code: Int, msg: String) {
        val category = HashMap<String, String>()
        category["code"] = code.toString()
        category["msg"] = msg
        val event = MonitorEvent()
        event.serviceName = "popup_api_result"
        event.status = 0
        event.category = category
        LuckyCatConfigManager.getInstance().onMonitorEvent(event)
    }

    fun reportRewardResult(code: Int, msg: String) {
        val category = HashMap<String, String>()
        category["code"] = code.toString()
        category["msg"] = msg
        val event = MonitorEvent()
        event.serviceName = "get_reward_result"
        event.status = 0
        event.category = category
        LuckyCatConfigManager.getInstance().onMonitorEvent(event)
    }

}

package com.alralin.nounsdk.proguard.secmanager

import com.bytedance.applog.AppLog
import org.json.JSONObject

/**
 * Anti-fraud reports of user actions (ad plays, clicks), sent as analytics events.
 */
object SecManager {

    @JvmStatic
    fun report(type: String?, extra: String?, scene: String) {
        val params = JSONObject()
        params.put("scene", scene)
        if (type != null) {
            params.put("type", type)
        }
        if (extra != null) {
            params.put("extra", extra)
        }
        AppLog.onEventV3("noun_sec_report", params)
    }
}

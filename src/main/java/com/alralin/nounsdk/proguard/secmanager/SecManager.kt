package com.alralin.nounsdk.proguard.secmanager

import com.bytedance.applog.AppLog
import com.bytedance.pangrowth.sha256
import com.bytedance.pangrowth.toHexString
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

    /** The reward secret of a request sent at server time [ts]: the device's hash of the time. */
    @JvmStatic
    fun getSign(ts: Long): String {
        return toHexString(sha256(ts.toString() + (AppLog.getDid() ?: "")))
    }
}

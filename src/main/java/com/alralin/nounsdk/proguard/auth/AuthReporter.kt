package com.alralin.nounsdk.proguard.auth

import com.alralin.nounsdk.proguard.monitor.EventReporter
import org.json.JSONObject

/**
 * Reports the result of a third-party authorisation.
 */
object AuthReporter {

    @JvmStatic
    fun report(
        platform: String,
        result: Int,
        errorCode: String?,
        errorMsg: String?,
        isCancel: Boolean,
        extra: JSONObject?
    ) {
        val params = JSONObject()
        params.put("platform", platform)
        params.put("result", result)
        params.put("error_code", errorCode ?: "")
        params.put("error_msg", errorMsg ?: "")
        params.put("is_cancel", if (isCancel) 1 else 0)
        if (extra != null) {
            params.put("extra", extra)
        }
        EventReporter.trackEvent("noun_auth_result", params)
    }
}

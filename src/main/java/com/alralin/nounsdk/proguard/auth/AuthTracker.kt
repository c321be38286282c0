/*
 * Sends auth_start and auth_finish events through LuckyCatConfigManager, each tagged with
 * enter_from and type, with the finish event also carrying code.
 */
package com.alralin.nounsdk.proguard.auth

import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONObject

object AuthTracker {

    fun trackAuthStart(enterFrom: String, authType: String) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("enter_from", enterFrom)
            jsonObject.put("type", authType)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        LuckyCatConfigManager.getInstance().onAppLogEvent("auth_start", jsonObject)
    }

    fun trackAuthFinish(enterFrom: String, authType: String, code: Int) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("enter_from", enterFrom)
            jsonObject.put("type", authType)
            jsonObject.put("code", code)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        LuckyCatConfigManager.getInstance().onAppLogEvent("auth_finish", jsonObject)
    }
}

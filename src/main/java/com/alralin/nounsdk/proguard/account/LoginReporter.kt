/*
 * Turns login, logout and auto-login outcomes into JSON payloads and sends each one to
 * AccountTracker under the event names login, logout and auto_login.
 */
package com.alralin.nounsdk.proguard.account

import com.alralin.nounsdk.proguard.login3.LoginType
import com.alralin.nounsdk.proguard.account.model.UserInfo2
import com.alralin.nounsdk.proguard.account2.AccountTracker
import org.json.JSONObject

object LoginReporter {
    fun reportLogin(
        type: LoginType, duration: Long, result: Boolean, code: Int, msg: String?, user: UserInfo2?
    ) {
        // putOpt skips null values, so msg and uid are left out of the payload when they are null,
        // for example on a failed login where user is null.
        val json = JSONObject().apply {
            putOpt("type", type.type)
            putOpt("duration", duration)
            putOpt("result", result)
            putOpt("code", code)
            putOpt("msg", msg)
            putOpt("uid", user?.openId)
        }
        AccountTracker.trackEvent("login", json)
    }

    fun reportLogout(duration: Long) {
        val json = JSONObject().apply {
            putOpt("duration", duration)
        }
        AccountTracker.trackEvent("logout", json)
    }

    fun reportAutoLogin(
        type: String, duration: Long, result: Boolean, code: Int, msg: String?, user: UserInfo2?
    ) {
        val json = JSONObject().apply {
            // Takes the raw type string here, unlike reportLogin, which sends the enum's type
            // value.
            putOpt("type", type)
            putOpt("duration", duration)
            putOpt("result", result)
            putOpt("code", code)
            putOpt("msg", msg)
            putOpt("uid", user?.openId)
        }
        AccountTracker.trackEvent("auto_login", json)
    }
}

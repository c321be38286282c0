/*
 * Shared mutable holder for account-init timings and outcomes, filled by AccountInitializer and
 * sent as one "init" event through AccountTracker.
 */
package com.alralin.nounsdk.proguard.account.impl

import com.alralin.nounsdk.proguard.account2.AccountTracker

import org.json.JSONObject

object InitStats {
    var duration: Long = 0
    var ttAccountTime: Long = 0
    var wxTime: Long = 0
    var ttAccountResult: Boolean = false
    var ttAccountErr: String? = ""

    var wxResult: Boolean = false
    var wxErr: String? = ""

    /**
     * putOpt skips null values, so a null error message is left out of the JSON, while the default
     * empty string is kept.
     */
    fun report() {
        val json = JSONObject()
        json.putOpt("duration", duration)
        json.putOpt("ttaccount_time", ttAccountTime)
        json.putOpt("ttaccount_result", ttAccountResult)
        json.putOpt("ttaccount_err", ttAccountErr)
        json.putOpt("wx_time", wxTime)
        json.putOpt("wx_result", wxResult)
        json.putOpt("wx_err", wxErr)
        AccountTracker.trackEvent("init", json)
    }
}

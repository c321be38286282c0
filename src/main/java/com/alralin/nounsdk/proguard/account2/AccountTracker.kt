/*
 * Forwards account events and their optional JSON params to the tracker from AccountInitializer's
 * config, with "account_v2_" put in front of each event name.
 */
package com.alralin.nounsdk.proguard.account2

import com.alralin.nounsdk.proguard.account.impl.AccountInitializer
import org.json.JSONObject

object AccountTracker {


    fun trackEvent(event: String, params: JSONObject?) {
        // 上报账号事件
        AccountInitializer.getConfig().trackEvent("account_v2_$event", params)
    }

}

/*
 * Placeholder config used before init has a context: empty id and scope, a ContextWrapper with no
 * base context, and a trackEvent that does nothing.
 */
package com.alralin.nounsdk.proguard.account.impl

import android.content.Context
import android.content.ContextWrapper

import com.alralin.nounsdk.proguard.account.api.AccountConfig

import org.json.JSONObject

class DefaultAccountConfig : AccountConfig {
    override fun getContext(): Context {
        return ContextWrapper(null)
    }

    override fun getWxId(): String {
        return ""
    }

    override fun getAuthScope(): String {
        return ""
    }

    override fun trackEvent(eventName: String, params: JSONObject?) {

    }
}

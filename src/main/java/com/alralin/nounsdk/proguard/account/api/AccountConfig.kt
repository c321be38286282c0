/*
 * Host-supplied settings read at account setup: context, app id, auth scope and event sink.
 */
package com.alralin.nounsdk.proguard.account.api

import android.content.Context

import org.json.JSONObject

interface AccountConfig {
    fun getContext(): Context?

    fun getWxId(): String

    fun getAuthScope(): String

    fun trackEvent(eventName: String, params: JSONObject?)
}

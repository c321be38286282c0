/*
 * Holds the lateinit appId and context, which must be assigned before login or getAppIdValue is
 * called. login starts the entry activity and then registers the callback with WxAuthManager.
 */
package com.alralin.nounsdk.proguard.wxauth2

import android.content.Context

object WxSdkManager {
    lateinit var appId: String
    lateinit var context: Context

    fun login(scope: String, state: String, callback: WxAuthCallback?): Boolean {
        return try {
            WxEntryHandler.launchAuthActivity(context, scope, state)
            WxAuthManager.setCallback(callback)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun getAppIdValue(): String {
        return appId
    }
}

/*
 * Receives the login guide dialog's two user outcomes; onAgree may throw JSONException.
 */
package com.alralin.nounsdk.core.login.guide

import org.json.JSONException

interface LoginGuideCallback {
    @Throws(JSONException::class)
    fun onAgree()

    fun onClose()
}

/*
 * Receives the settings fetch result: the data object with its antispam flag, or a failure.
 */
package com.alralin.nounsdk.proguard.settings3

import kotlin.jvm.Throws
import org.json.JSONException
import org.json.JSONObject

interface SettingsCallback {
    @Throws(JSONException::class)
    fun onSuccess(hitCsjAntispam: Boolean, jsonData: JSONObject)

    fun onFailure()
}

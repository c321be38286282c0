/*
 * Returns the response's code and message fields as a two-element array, code first. Keys that are
 * missing become empty strings.
 */
package com.alralin.nounsdk.proguard.calendar

import org.json.JSONObject

object ResponseParser {

    @JvmStatic
    fun parseCodeAndMessage(jsonObject: JSONObject): Array<String> {
        val respCode = jsonObject.optString("code")
        val respMsg = jsonObject.optString("message")
        return arrayOf(respCode, respMsg)
    }

}

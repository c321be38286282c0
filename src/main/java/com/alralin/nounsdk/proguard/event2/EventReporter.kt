/*
 * Builds a JSON object from key/value pairs, skipping null values, and forwards it with the event
 * name to PageEvents.dispatchEvent.
 */
package com.alralin.nounsdk.proguard.event2

import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

object EventReporter {
    @JvmStatic
    fun report(event: String, vararg pairs: Pair<String, Any?>) {
        val jsonObject = JSONObject()
        try {
            pairs.forEach {
                val key = it.first
                val value = it.second
                if (value != null) {
                    jsonObject.put(key, value)
                }
            }
        } catch (e: JSONException) {
            // A JSONException, such as one for a NaN number, stops adding the remaining pairs, but
            // the partly filled object is still dispatched.
            e.printStackTrace()
        }

        PageEvents.dispatchEvent(event, jsonObject)
    }

}

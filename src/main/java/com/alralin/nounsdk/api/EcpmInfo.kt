/*
 * Holds one ad network's eCPM report and parses it from a JSON string. A null, empty or unparsable
 * string yields null, and any key missing from the object becomes an empty string through
 * optString.
 */
package com.alralin.nounsdk.api

import org.json.JSONObject

data class EcpmInfo(
    val adnName: String,
    val ecpm: String,
    val slotId: String,
    val adRitType: String,
    val extra: JSONObject = JSONObject()
) {
    companion object {
        fun fromJSONString(info: String?): EcpmInfo? {
            if (info.isNullOrEmpty()) {
                return null
            }

            return try {
                val obj = JSONObject(info)
                val adnName = obj.optString("adnName")
                val slotID = obj.optString("slotID")
                val ecpm = obj.optString("ecpm")
                val adnRitType = obj.optString("adnRitType")
                // The JSON key adnRitType fills adRitType, and extra keeps its empty default.
                EcpmInfo(
                    adnName,
                    ecpm,
                    slotID,
                    adnRitType
                )
            } catch (t: Throwable) {
                null
            }
        }
    }
}

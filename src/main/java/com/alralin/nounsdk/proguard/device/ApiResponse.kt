/*
 * Wraps one API reply. parse fills code and message through ErrorCodeUtils and data from the data
 * field, and isSuccess is true only for code 0.
 */
package com.alralin.nounsdk.proguard.device

import org.json.JSONException
import org.json.JSONObject

/**
 * Common API response wrapper
 *
 * code 为 0 表示成功，未解析时为 801
 */
class ApiResponse {
    var code: Int = 801
    var message: String? = null
    var data: JSONObject? = null

    val isSuccess: Boolean
        get() = code == 0

    companion object Parser {

        @Throws(JSONException::class)
        fun parse(jsonObject: JSONObject): ApiResponse {
            val response = ApiResponse()
            response.code = ErrorCodeUtils.getIntErrorCode(jsonObject)
            response.message = ErrorCodeUtils.getErrorMessage(jsonObject)
            // getJSONObject throws when data is absent or not an object, so parse fails instead of
            // returning a partial response.
            response.data = jsonObject.getJSONObject("data")
            return response
        }
    }
}

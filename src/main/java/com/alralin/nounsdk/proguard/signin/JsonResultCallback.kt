/*
 * Receives either a nullable JSONObject result or an error code and message.
 */
package com.alralin.nounsdk.proguard.signin

import org.json.JSONObject

interface JsonResultCallback {
    fun onSuccess(json: JSONObject?)
    fun onError(errCode: Int, errMsg: String?)
}

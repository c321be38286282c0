/*
 * Receives AppInitFetcher's full response JSON, or a failure that carries no detail.
 */
package com.alralin.nounsdk.proguard.settings2

import org.json.JSONObject

interface JsonCallback {
    fun onSuccess(json: JSONObject)
    fun onFailure()
}

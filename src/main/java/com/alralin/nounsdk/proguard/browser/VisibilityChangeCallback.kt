/*
 * Logs the outcome of the visibility-change JavaScript call along with the JSON data given at
 * construction, which prints as null when absent.
 */
package com.alralin.nounsdk.proguard.browser

import com.bytedance.sdk.bytebridge.web.conduct.IJsLoadUrlResult
import com.bytedance.ug.sdk.luckycat.utils.Logger

import org.json.JSONObject

class VisibilityChangeCallback(private val data: JSONObject?) : IJsLoadUrlResult {
    override fun loadUrlResult(status: Int, value: String) {
        Logger.d("LuckycatBrowserPage", "luckycatVisibilityChange data:$data  status: $status value: $value")
    }
}

/*
 * Posts the device identifiers to the settings endpoint and parses the reply. It reports through
 * the SettingsCallback exactly once before returning, unless onSuccess throws. Success requires
 * non-empty content, valid JSON, error code 0 and a data object; any other result calls onFailure.
 */
package com.alralin.nounsdk.proguard.settings3

import com.bytedance.pangrowth.reward.core.helper.DeviceIdHelper
import com.bytedance.pangrowth.reward.core.helper.NetworkHelper
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils
import org.json.JSONException
import org.json.JSONObject

object SettingsFetcher {

    fun fetchSettings(callback: SettingsCallback) {
        var response: NetResponse? = null
        val requestBody = JSONObject()
        requestBody.put("rap_id", AppLogProxy.did)
        // ran_id and roa_id are only sent when non-null and not blank, while rap_id is always put.
        DeviceIdHelper.getRanId()?.let {
            it.takeIf { it.isNotBlank() }?.let {
                requestBody.put("ran_id", it)
            }
        }
        DeviceIdHelper.getRoaId()?.let {
            it.takeIf { it.isNotBlank() }?.let {
                requestBody.put("roa_id", it)
            }
        }
        // An empty body counts as no response, so the final check reports failure.
        response =
            NetworkHelper.requestPost(20480, "${NetworkHelper.baseUrl}/reward/customer/init/settings", requestBody, null)
                .takeIf { it.content.length > 0 }
        if (response != null) {
            (try { JSONObject(response.content) } catch (e: JSONException) { callback.onFailure(); null })?.apply {
                if (ResponseUtils.getIntErrorCode(this) == 0) {
                    // A missing data object also ends in onFailure.
                    optJSONObject("data")?.apply {
                        callback.onSuccess(hitCsjAntispam = optBoolean("hit_csj_antispam"),
                            jsonData = this)
                    } ?: callback.onFailure()
                } else {
                    callback.onFailure()
                }
            }
        }
        if (response == null) {
            // 当后台返回异常的时候
            callback.onFailure()
        }
    }
}

package com.bytedance.pangrowth.reward.core.helper

import com.alralin.nounsdk.api.utils.ApiHost
import com.bytedance.applog.AppLog
import com.bytedance.applog.Level
import com.bytedance.pangrowth.net.NetClient
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils
import org.json.JSONObject

object RequestHelper {
    private const val TAG = "RequestHelper"
    private const val HOST = "https://reward-api.service.example"
    private const val TEST_HOST = "https://boe-reward-api.staging.example"

    fun getHost(): String = ApiHost.base(if (SdkFlags.isTestEnv()) TEST_HOST else HOST)

    fun addCommonParams(url: String, isPlain: Boolean): String {
        var finalUrl = AppLog.addNetCommonParams(SdkFlags.getContext(), url, isPlain, Level.L1) ?: url
        val appId = SdkFlags.getAppId()
        if (appId.isNotEmpty()) {
            finalUrl = if (finalUrl.contains("aid=")) {
                UrlUtils.replace(finalUrl, "aid", appId)
            } else {
                UrlUtils.appendParams(finalUrl, mapOf("aid" to appId))
            }
        }
        return finalUrl
    }

    fun getCommonHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        val debugSettings = SdkFlags.getDebugSettings() ?: return headers
        if (debugSettings["ppe"] == true) {
            (debugSettings["ppe_header"] as? String)?.takeIf { it.isNotEmpty() }?.let {
                headers["x-tt-env"] = it
                headers["x-use-ppe"] = "1"
            }
        }
        return headers
    }

    fun get(type: Int, url: String, headers: Map<String, String>?): NetResponse {
        val finalUrl = addCommonParams(url, true)
        Logger.d(TAG, "get($type): $finalUrl")
        return try {
            toNetResponse(NetClient.get(finalUrl, mergeHeaders(headers), false))
        } catch (e: Exception) {
            Logger.e(TAG, "get failed: $finalUrl", e)
            NetResponse.DEFAULT
        }
    }

    fun request(type: Int, url: String, json: JSONObject?, headers: Map<String, String>?): NetResponse {
        val finalUrl = addCommonParams(url, true)
        Logger.d(TAG, "post($type): $finalUrl, body = $json")
        val data = HashMap<String, Any?>()
        json?.keys()?.forEach { key -> data[key] = json.opt(key) }
        return try {
            toNetResponse(NetClient.post(finalUrl, data, mergeHeaders(headers), false))
        } catch (e: Exception) {
            Logger.e(TAG, "post failed: $finalUrl", e)
            NetResponse.DEFAULT
        }
    }

    private fun mergeHeaders(headers: Map<String, String>?): Map<String, String?> {
        val merged = HashMap<String, String?>(getCommonHeaders())
        headers?.let { merged.putAll(it) }
        return merged
    }

    private fun toNetResponse(result: NetClient.Result?): NetResponse {
        if (result == null) {
            return NetResponse.DEFAULT
        }
        val headers = result.headers
        return NetResponse(
            result.success,
            result.code,
            result.message,
            result.content as? String ?: "",
            if (headers.isNullOrEmpty()) "" else JSONObject(headers).toString(),
            headers
        )
    }
}

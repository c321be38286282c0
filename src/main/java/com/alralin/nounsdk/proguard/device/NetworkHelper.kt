/*
 * Sends NounSDK GET and POST requests through NetClient and turns each reply into a NetResponse.
 * Both execute methods follow the same path. addCommonParams rewrites the URL with AppLog's common
 * parameters, a matching aid and four fixed query parameters. Caller headers are copied and merged
 * with getDebugHeaders, and matchesIgnoredPath supplies the flag passed to NetClient. The reply is
 * converted, then logged by logResponse when it failed at the HTTP or API level, then reported as
 * a noun_network_response event with its duration and code. Exceptions are caught and logged, so
 * callers get a NetResponse rather than an exception.
 */
package com.alralin.nounsdk.proguard.device

import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import com.bytedance.applog.AppLog
import com.bytedance.applog.Level
import com.bytedance.pangrowth.net.NetClient
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils
import com.alralin.nounsdk.api.utils.ApiContext
import com.alralin.nounsdk.api.utils.ApiHost
import com.alralin.nounsdk.core.debug.PpeHeaderStore
import com.alralin.nounsdk.proguard.monitor.AppContextHolder
import com.alralin.nounsdk.proguard.monitor.EventReporter
import com.alralin.nounsdk.proguard.settings2.NounSettingsManager
import org.json.JSONObject
import java.util.regex.Pattern

/**
 * Network helper for NounSDK API calls
 */
object NetworkHelper {
    
    private const val TAG = "NounNetworkHelper"
    fun getHost(): String = "api.host.example"
    
    fun buildUrl(path: String): String {
        // The path is concatenated directly, so it must carry its own leading slash: /user/info
        // gives the base followed by /user/info.
        return ApiHost.base("https://${getHost()}") + path
    }
    
    fun executeGet(
        method: Int,
        url: String,
        headers: Map<String, String>?
    ): NetResponse {
        // Common parameters are always added with signature true, whatever the caller passes.
        val finalUrl = addCommonParams(url, true)
        com.bytedance.ug.sdk.luckycat.utils.Logger.d(TAG, "get url:$finalUrl")

        // Stays DEFAULT when NetClient returns null or when an exception is thrown before the
        // reply is converted.
        var response = NetResponse.DEFAULT
        val startTime = SystemClock.elapsedRealtime()
        try {
            val newHeaderMap = HashMap<String, String?>()
            if (null != headers) {
                for (key in headers.keys) {
                    newHeaderMap[key] = headers[key]
                }
            }
            // Debug headers are merged last, so they override caller headers with the same keys.
            newHeaderMap.putAll(getDebugHeaders())
            val httpResponse = NetClient.get(finalUrl, newHeaderMap, matchesIgnoredPath(finalUrl))
            if (null != httpResponse) {
                val headerInfo = if (httpResponse.headers.isNullOrEmpty()) "" else JSONObject(httpResponse.headers).toString()
                // A non-null content is cast to String. A ClassCastException here is caught below
                // and leaves response at DEFAULT.
                val resBody = if (null != httpResponse.content) httpResponse.content as String else ""
                response = NetResponse(
                    httpResponse.success,
                    httpResponse.code,
                    httpResponse.message,
                    resBody,
                    headerInfo,
                    httpResponse.headers
                )
            }
            logResponse(finalUrl, response)
            val resParams = HashMap<String, Any?>()
            // Header names are compared ignoring case, so X-Tt-Logid and x-tt-logid both give the
            // log id. With no reply or no such header, the log id is an empty string.
            resParams["log_id"] = httpResponse?.headers?.filter {
                it.key.equals("x-tt-logid", ignoreCase = true)
            }?.entries?.firstOrNull()?.value ?: ""
            resParams["method"] = "get"
            resParams["code_str"] = response.code.toString() + ""
            resParams["msg"] = response.msg ?: ""
            resParams["path"] = Uri.parse(finalUrl).path ?: ""
            resParams["url"] = finalUrl
            // Measured with elapsedRealtime in milliseconds, starting after the URL was built. It
            // therefore spans the request, the conversion and logResponse.
            val duration = SystemClock.elapsedRealtime() - startTime
            val extParams = HashMap<String, Any>()
            extParams["duration"] = duration.toDouble()
            extParams["code"] = response.code.toDouble()
            // duration and code are also put as numbers, next to the string fields copied from
            // resParams.
            val response_params = JSONObject(resParams).apply {
                put("duration", duration)
                put("code", response.code)
            }
            EventReporter.trackEvent("noun_network_response", response_params)

        } catch (e: Exception) {
            com.bytedance.ug.sdk.luckycat.utils.Logger.e(TAG, "exception executeGet():${e.message}")
            e.printStackTrace()
        }
        return response
    }
    
    fun executePost(
        method: Int,
        url: String,
        body: JSONObject?,
        headers: Map<String, String>?,
        useAltRequest: Boolean = false
    ): NetResponse {
        val finalUrl = addCommonParams(url, true)
        val bodyStr = body?.toString() ?: ""
        com.bytedance.ug.sdk.luckycat.utils.Logger.d(TAG, "post url:$finalUrl, body : $bodyStr")

        val startTime = SystemClock.elapsedRealtime()
        val postDataMap = HashMap<String, Any?>()
        // Top-level keys are copied with their raw values, so nested JSONObjects or JSONArrays
        // pass through unchanged. A null or empty body sends an empty map.
        if (null != body && body.length() != 0) {
            val iterator = body.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                postDataMap[key] = body.opt(key)
            }
        }
        var response = NetResponse.DEFAULT
        try {
            val newHeaderMap = HashMap<String, String?>()
            if (null != headers) {
                for (key in headers.keys) {
                    newHeaderMap[key] = headers[key]
                }
            }
            newHeaderMap.putAll(getDebugHeaders())
            com.bytedance.ug.sdk.luckycat.utils.Logger.d(TAG, "final header: $newHeaderMap")
            // useAltRequest only chooses between NetClient.postAlt and NetClient.post; every other
            // step is the same.
            val httpResponse = if (useAltRequest) {
                NetClient.postAlt(finalUrl, postDataMap, newHeaderMap, matchesIgnoredPath(finalUrl))
            } else {
                NetClient.post(finalUrl, postDataMap, newHeaderMap, matchesIgnoredPath(finalUrl))
            }
            if (null != httpResponse) {
                val headerInfo = if (httpResponse.headers.isNullOrEmpty()) "" else JSONObject(httpResponse.headers).toString()
                val resBody = if (null != httpResponse.content) httpResponse.content as String else ""
                response = NetResponse(
                    httpResponse.success,
                    httpResponse.code,
                    httpResponse.message,
                    resBody,
                    headerInfo,
                    httpResponse.headers
                )
            }
            logResponse(finalUrl, response)
            val resParams = HashMap<String, Any?>()
            resParams["log_id"] = httpResponse?.headers?.filter {
                it.key.equals("x-tt-logid", ignoreCase = true)
            }?.entries?.firstOrNull()?.value ?: ""
            resParams["method"] = "post"
            resParams["code_str"] = response.code.toString() + ""
            resParams["msg"] = response.msg ?: ""
            resParams["path"] = Uri.parse(finalUrl).path ?: ""
            resParams["url"] = finalUrl
            val duration = SystemClock.elapsedRealtime() - startTime
            val extParams = HashMap<String, Any>()
            extParams["duration"] = duration.toDouble()
            extParams["code"] = response.code.toDouble()
            val response_params = JSONObject(resParams).apply {
                put("duration", duration)
                put("code", response.code)
            }
            EventReporter.trackEvent("noun_network_response", response_params)

        } catch (e: Exception) {
            com.bytedance.ug.sdk.luckycat.utils.Logger.e(TAG, "exception request executePost():${e.message}")
            e.printStackTrace()
        }
        return response
    }
    
    /**
     * Each ignorePaths entry is a regex that must match the whole URL path, because
     * Pattern.matches anchors both ends. For example, /api/.* matches /api/user, but user alone
     * does not. An invalid pattern, or a URL with no path, throws inside the loop and yields
     * false, even if a later entry would have matched.
     */
    private fun matchesIgnoredPath(url: String): Boolean {
        val path = Uri.parse(url).path
        val ignorePaths: List<String> = NounSettingsManager.settings.ignorePaths
        val size = ignorePaths.size
        try {
            for (i in 0 until size) {
                val regex = ignorePaths[i]
                if (Pattern.matches(regex, path)) {
                    return true
                }
            }
        } catch (throwable: Exception) {
            throwable.printStackTrace()
        }
        return false
    }
    
    fun addCommonParams(url: String, signature: Boolean): String {
        var finalUrl = AppLog.addNetCommonParams(AppContextHolder.getContext(), url, signature, Level.L1)
        // Any failure while checking aid is ignored, and the URL returned by AppLog is kept as it
        // is.
        try {
            val aid = Uri.parse(finalUrl).getQueryParameter("aid")
            val defaultAid = ApiContext.appid ?: ""
            // aid is kept only when it is present and equal to ApiContext.appid. Otherwise it is
            // replaced with appid, or with an empty string when appid is null.
            if (!TextUtils.isEmpty(aid) && aid == defaultAid) {

            } else {
                finalUrl = UrlUtils.replace(finalUrl, "aid", defaultAid)
            }
        } catch (th: Throwable) {

        }
        val paramMap = HashMap<String, String>()
        paramMap["alralin_short_play_version_code"] = "1027"
        paramMap["alralin_short_play_version_name"] = "1.0.2.7"
        paramMap["alralin_short_play_api_version_code"] = "1027"
        paramMap["alralin_short_play_api_version_name"] = "1.0.2.7"
        // appendQueryParameter adds rather than replaces, so a same-named parameter already in the
        // URL would appear twice. HashMap iteration decides the order of the four parameters.
        val resultUrlBuilder = Uri.parse(finalUrl).buildUpon()
        for (key in paramMap.keys) {
            resultUrlBuilder.appendQueryParameter(key, paramMap[key] ?: "")
        }
        return resultUrlBuilder.build().toString()
    }

    fun getDebugHeaders(): Map<String, String> {
        val extraHeader = HashMap<String, String>()
        // Only whether a PPE header is stored matters, and its value is not sent. When it is
        // non-empty, both fixed headers are added; otherwise the map is empty.
        PpeHeaderStore.getPpeHeader().takeIf { it.isNotEmpty() }?.run {
            extraHeader["x-tt-env"] = "ppe_pangle_reward_api"
            extraHeader["x-use-ppe"] = "1"
        }
        return extraHeader
    }

    private fun logResponse(finalUrl: String, response: NetResponse) {
        // A transport-level failure is logged with its HTTP code. An HTTP success is parsed, and
        // it is logged only when the body's error code is not 0.
        if (!response.isSuccess) {
            val logId = response.headers?.filter {
                it.key.equals("x-tt-logid", ignoreCase = true)
            }?.entries?.firstOrNull()?.value ?: ""
            com.bytedance.ug.sdk.luckycat.utils.Logger.e("RewardNetworkHelper", "http code: ${response.code}, logid: $logId url: $finalUrl")
        } else runCatching {
            val errCode = ResponseUtils.getIntErrorCode(JSONObject(response.content))
            if (errCode != 0) {
                val logId = response.headers?.filter {
                    it.key.equals("x-tt-logid", ignoreCase = true)
                }?.entries?.firstOrNull()?.value ?: ""
                com.bytedance.ug.sdk.luckycat.utils.Logger.e("RewardNetworkHelper", "error code: $errCode logid: $logId url: $finalUrl")
            }
        }
    }
}

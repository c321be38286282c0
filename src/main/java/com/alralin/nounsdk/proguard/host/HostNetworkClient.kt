/*
 * Adapts PassportApi requests onto NetworkHelper: passport headers become a map, the call goes
 * through executeGet or executePost, and the result's code, headers and content come back in a
 * PassportResponse for the same url.
 */
package com.alralin.nounsdk.proguard.host

import android.content.Context
import android.text.TextUtils
import com.alralin.nounsdk.proguard.device.NetworkHelper
import com.alralin.nounsdk.proguard.passport.PassportApi
import com.ss.android.PassportHeader
import com.ss.android.PassportResponse
import org.json.JSONObject

/**
 * 基于 [NetworkHelper] 的网络请求实现。
 */
class HostNetworkClient : PassportApi {

    //GET请求
    override fun post(
        method: Int,
        url: String,
        headers: List<PassportHeader>?
    ): PassportResponse {
        val headerMap = toHeaderMap(headers)
        // The method argument is not used; 0 is always passed as the first argument to executeGet.
        val result =
            NetworkHelper.executeGet(
                0,
                url,
                headerMap
            )
        val respHeaders = toHeaderList(result.headers)
        return PassportResponse(
            url,
            result.code,
            respHeaders,
            result.content
        )
    }

    //POST请求
    override fun postWithParams(
        method: Int,
        url: String?,
        params: MutableMap<String, String>?,
        headers: List<PassportHeader>?
    ): PassportResponse {

        // A null url returns at once with code 0, an empty header list and empty content, without
        // any request.
        url ?: return PassportResponse(
            url,
            0,
            ArrayList(), ""
        )

        val json = JSONObject()
        params?.let {
            // Entries with an empty key or value are dropped; if iteration throws, the entries
            // already copied are kept and the request still goes out.
            try {
                for ((key, value) in it) {
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        json.putOpt(key, value)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val headerMap = toHeaderMap(headers)
        val result = NetworkHelper.executePost(
            0,
            url,
            json,
            headerMap,
            true
        )
        val respHeaders = toHeaderList(result.headers)
        return PassportResponse(
            url,
            result.code,
            respHeaders,
            result.content
        )
    }

    override fun postWithTokens(
        method: Int,
        url: String?,
        params: MutableMap<String, String>?,
        token1: String?,
        token2: String?,
        headers: List<PassportHeader>?
    ): PassportResponse {
        // Returns an empty response with a null header list whatever the arguments, and makes no
        // request.
        return PassportResponse("", 0, null, "")
    }

    override fun getErrorCode(
        context: Context?,
        e: Throwable?
    ): Int {
        // Returns 0 for any context and throwable.
        return 0
    }

    private fun toHeaderMap(headers: List<PassportHeader>?): Map<String, String> {
        if (headers == null) {
            return HashMap()
        }
        // Headers with an empty name or value are skipped, and a repeated name keeps its last
        // value: [A=1, B=empty, A=2] gives {A=2}.
        val map = HashMap<String, String>()
        for (header in headers) {
            val key = header.getName()
            val value = header.getValue()
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                map[key] = value
            }
        }
        return map
    }

    private fun toHeaderList(headers: Map<String, String>?): MutableList<PassportHeader> {
        if (headers == null) {
            return ArrayList()
        }
        // Applies the same empty-name or empty-value filter in the other direction, so such
        // response headers never reach the PassportResponse.
        val list = ArrayList<PassportHeader>()
        for ((key, value) in headers) {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue
            }
            list.add(PassportHeader(key, value))
        }
        return list
    }
}

package com.bytedance.pangrowth.reward.core.helper

import com.bytedance.ug.sdk.luckycat.api.model.NetResponse
import org.json.JSONObject

object NetworkHelper {

    val baseUrl: String
        get() = RequestHelper.getHost()

    fun requestPost(type: Int, url: String, json: JSONObject?, headers: Map<String, String>?): NetResponse =
        RequestHelper.request(type, url, json, headers)
}

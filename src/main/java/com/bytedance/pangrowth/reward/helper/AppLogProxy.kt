package com.bytedance.pangrowth.reward.helper

import android.content.Context
import android.net.Uri
import com.bytedance.applog.AppLog
import com.bytedance.applog.Level
import org.json.JSONObject

object AppLogProxy {

    @get:JvmName("currentDid")
    val did: String
        get() = AppLog.getDid() ?: ""

    fun getDid(): String = did

    fun getInstallId(): String = AppLog.getIid() ?: ""

    fun getSsid(): String = AppLog.getSsid() ?: ""

    fun onEventV3(event: String, params: JSONObject?) {
        AppLog.onEventV3(event, params)
    }

    fun putCommonParams(context: Context?, params: MutableMap<String, String>, isPlain: Boolean, level: Level) {
        val url = AppLog.addNetCommonParams(context, "https://localhost/", isPlain, level) ?: return
        val uri = Uri.parse(url)
        for (name in uri.queryParameterNames) {
            uri.getQueryParameter(name)?.let { params[name] = it }
        }
    }
}

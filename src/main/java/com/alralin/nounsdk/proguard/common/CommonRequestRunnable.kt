package com.alralin.nounsdk.proguard.common

import android.os.Handler
import android.os.Looper
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestCommonCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils
import org.json.JSONObject

class CommonRequestRunnable(
    private val type: String,
    private val data: JSONObject,
    private val callback: IRequestCommonCallback
) : Runnable {
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun run() {
        try {
            val body = JSONObject()
            body.put("type", type)
            body.put("data", data)
            val response = LuckyCatConfigManager.getInstance().requestPostDefault(
                20480, LuckyCatConfigManager.getInstance().baseUrl + "common", body
            )
            if (response == null || response.content.isEmpty()) {
                mainHandler.post { callback.onFailed(90001, "response_empty") }
                return
            }
            val json = JSONObject(response.content)
            val code = ResponseUtils.getIntErrorCode(json)
            if (code != 0) {
                val msg = ResponseUtils.getMessage(json)
                mainHandler.post { callback.onFailed(code, msg) }
                return
            }
            val result = json.optJSONObject("data") ?: JSONObject()
            mainHandler.post { callback.onSuccess(result) }
        } catch (e: Exception) {
            Logger.e("CommonRequestRunnable", "common request failed", e)
            mainHandler.post { callback.onFailed(90005, e.message) }
        }
    }
}

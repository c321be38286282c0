package com.alralin.nounsdk.proguard.common

import android.os.Handler
import android.os.Looper
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils
import org.json.JSONObject

class RewardTask(
    private val taskKey: String?,
    private val extra: JSONObject?,
    private val callback: Callback
) : Runnable {
    private val mainHandler = Handler(Looper.getMainLooper())

    interface Callback {
        fun onSuccess(data: ExcitationData)

        fun onFailed(code: Int, msg: String?)
    }

    override fun run() {
        try {
            val body = JSONObject()
            body.put("task_key", taskKey ?: "")
            if (extra != null) {
                body.put("extra", extra)
            }
            val response = LuckyCatConfigManager.getInstance().requestPostDefault(
                20480, LuckyCatConfigManager.getInstance().excitationCallbackUrl, body
            )
            if (response == null || response.content.isEmpty()) {
                mainHandler.post { callback.onFailed(90001, "response_empty") }
                return
            }
            val json = JSONObject(response.content)
            val code = ResponseUtils.getIntErrorCode(json)
            val data = json.optJSONObject("data")
            if (code != 0 || data == null) {
                val msg = ResponseUtils.getMessage(json)
                mainHandler.post { callback.onFailed(if (code != 0) code else 90002, msg) }
                return
            }
            val excitation = ExcitationData(
                data.optString("rit"),
                data.optInt("cpm"),
                data.optInt("custom_reward_type"),
                data.optString("reward_type")
            )
            mainHandler.post { callback.onSuccess(excitation) }
        } catch (e: Exception) {
            Logger.e("RewardTask", "excitation callback failed", e)
            mainHandler.post { callback.onFailed(90005, e.message) }
        }
    }
}

package com.alralin.nounsdk.proguard.common

import android.os.Handler
import android.os.Looper
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.api.callback.IGetNoticeInfoCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils
import org.json.JSONObject

class NoticeInfoRequest(private val callback: IGetNoticeInfoCallback?) : Runnable {
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun run() {
        try {
            val response = LuckyCatConfigManager.getInstance().requestGetDefault(
                20480, LuckyCatConfigManager.getInstance().baseUrl + "notice/info"
            )
            if (response == null || response.content.isEmpty()) {
                mainHandler.post { callback?.onFailed(90001, "response_empty") }
                return
            }
            val json = JSONObject(response.content)
            val code = ResponseUtils.getIntErrorCode(json)
            if (code != 0) {
                val msg = ResponseUtils.getMessage(json)
                mainHandler.post { callback?.onFailed(code, msg) }
                return
            }
            val data = json.optJSONObject("data") ?: JSONObject()
            mainHandler.post { callback?.onSuccess(data) }
        } catch (e: Exception) {
            Logger.e("NoticeInfoRequest", "notice info request failed", e)
            mainHandler.post { callback?.onFailed(90005, e.message) }
        }
    }
}

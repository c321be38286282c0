package com.alralin.nounsdk.proguard.common

import android.os.Handler
import android.os.Looper
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils
import org.json.JSONObject

class RewardFetchTask(private val callback: IGetRewardOneTimeCallback?) : Runnable {
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun run() {
        try {
            val url = UrlUtils.appendParams(
                LuckyCatConfigManager.getInstance().host + "/reward/customer/take_cash/page",
                mapOf("page_type" to "1")
            )
            val response = LuckyCatConfigManager.getInstance().requestGetDefault(20480, url)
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
            val rewardData = GetRewardApi.parseRewardData(json.optJSONObject("data"))
            if (rewardData == null) {
                mainHandler.post { callback?.onFailed(90002, "data_empty") }
                return
            }
            mainHandler.post { callback?.onSuccess(rewardData) }
        } catch (e: Exception) {
            Logger.e("RewardFetchTask", "fetch reward failed", e)
            mainHandler.post { callback?.onFailed(90005, e.message) }
        }
    }
}

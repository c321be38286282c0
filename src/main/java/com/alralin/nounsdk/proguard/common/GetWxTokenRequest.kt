/*
 * Exchanges a WeChat auth code for an access token, a refresh token and an openid on whatever
 * thread runs it, then reports the outcome to the listener on the main thread. run issues a GET
 * and checks, in order, for a null response, the HTTP status, empty content, the body's error code
 * and the data block. Each failure posts an error with its own code. The Wx*Task runnables read
 * the listener back through getListener, and when the listener is null every outcome is dropped.
 */
package com.alralin.nounsdk.proguard.common

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.calendar.ErrorCodeChecker
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONObject

class GetWxTokenRequest(private val authCode: String, private val listener: com.bytedance.ug.sdk.luckycat.impl.wxauth.WechatRefreshCallback?) : Runnable {

    companion object {
    }

    /**
     * Main-looper handler, so listener callbacks run on the main thread whatever thread executes
     * run.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun run() {
        try {
            val url = LuckyCatConfigManager.getInstance().weixinAccessTokenUrl + "?weixin_code=" + authCode
            val configData: NetResponse =
                LuckyCatConfigManager.getInstance().requestGet(20480, url, null ) ?: run {
                Logger.i("GetWXTokenRequest", "response is null")
                handler.post {
                    listener?.onError(90110, "response is null")
                }
                return
            }
            // Any status other than 200 is reported with the HTTP status itself as the error code.
            if (configData.code != 200) {
                Logger.i("GetWXTokenRequest", "response error, errCode = " + configData.code)
                handler.post(WxResponseErrorTask(configData, this))
                return
            }
            if (TextUtils.isEmpty(configData.content)) {
                Logger.i("GetWXTokenRequest", "response.content is null")
                handler.post {
                    listener?.onError(90001, "response content empty")
                }
                return
            }
            // 解析响应内容为 JSONObject
            val responseJson = JSONObject(configData.content)
            // A body the checker rejects is reported with the server's own err_no and err_tips.
            if (!ErrorCodeChecker.isSuccess(responseJson)) {
                val errCode = responseJson.optInt("err_no")
                val msg = responseJson.optString("err_tips")
                Logger.i("GetWXTokenRequest", "response errcode = $errCode, msg = $msg")
                handler.post(WxErrorCodeTask(errCode, msg, this))
                return
            }
            Logger.i("GetWXTokenRequest", "GetWXTokenRequest : response.content length = " + configData.content.length)
            // 从 data block 中获取 token 相关信息
            val data = responseJson.optJSONObject("data")
            data?.let {
                val accessToken = it.optString("access_token")
                val refreshToken = it.optString("refresh_token")
                val openId = it.optString("openid")
                // 主线程回调
                if (accessToken.isEmpty() || refreshToken.isEmpty() || openId.isEmpty()) {
                    Logger.i("GetWXTokenRequest", "data is null, accessToken empty = ${accessToken.isEmpty()}, refreshToken empty = ${refreshToken.isEmpty()}, openId = $openId")
                    handler.post {
                        listener?.onError(90031, "data is null or empty.")
                    }
                    return
                }
                // Only reached when all three values are non-empty.
                handler.post(WxSuccessTask(accessToken, refreshToken, openId, this))
            } ?: run {
                // 数据错误
                Logger.i("GetWXTokenRequest", "GetWXTokenRequest data is null")
                // A missing or non-object data block is reported as 90002.
                handler.post {
                    listener?.onError(90002, "data null")
                }
            }
        } catch (t: Exception) {
            // Covers JSON parse failures and exceptions from the config manager or the network
            // call; all are reported as 90003.
            Logger.i("GetWXTokenRequest", "GetWXTokenRequest error: " + t.message)
            handler.post(WxExceptionTask(t, this))
        }
    }

    /**
     * Lets the Wx*Task runnables reach the listener after they are posted.
     */
    fun getListener(): com.bytedance.ug.sdk.luckycat.impl.wxauth.WechatRefreshCallback? {
        return listener
    }
}

/*
 * Refreshes a WeChat OAuth token with a GET request made on whichever thread runs this Runnable,
 * then reports the outcome to the callback on the main thread. The reply is parsed as JSON. A
 * missing access_token, refresh_token or openid is reported as error 90031, an empty reply as
 * 90001, and any thrown exception as 90003. Otherwise a success task carries the parsed fields.
 */
package com.alralin.nounsdk.proguard.common

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WechatAuthData
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WechatRefreshCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONObject

class RefreshWXTokenRequest(private val appId: String, private val refreshToken: String, val callback: WechatRefreshCallback?) : Runnable {
    companion object {
        private const val TAG = "RefreshWXTokenRequest"
    }

    /**
     * Bound to the main looper, so every callback invocation below is posted to the UI thread
     * rather than made on the worker thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    override fun run() {
        try {
            val url =
                "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=$appId&grant_type=refresh_token&refresh_token=$refreshToken"
            // The response is returned directly, so the network call happens synchronously on the
            // thread that calls run().
            val response = LuckyCatConfigManager.getInstance().requestGetByUrl(url, null)
            if (TextUtils.isEmpty(response.content)) {
                Logger.i(TAG, "response.content is null")
                handler.post {
                    callback?.onError(90001, "response empty")
                }
                return
            }
            // The response carries tokens, so only its size is logged
            Logger.i(TAG, "response.content length = ${response.content.length}")

            val jsonObject = JSONObject(response.content)
            val accessToken = jsonObject.optString("access_token")
            // Shadows the constructor's refreshToken, so from here on the name means the new token
            // returned by the server.
            val refreshToken = jsonObject.optString("refresh_token")
            val openId = jsonObject.optString("openid")

            var scope: String? = null
            var expiresIn: Int? = null
            // optString and optInt do not throw on absent keys, so a missing expires_in yields 0
            // rather than null.
            try {
                scope = jsonObject.optString("scope")
                expiresIn = jsonObject.optInt("expires_in")
            } catch (e: Exception) {
                // ignore
            }

            // optString never returns null, so this effectively rejects absent or empty fields;
            // any one of the three missing fails the whole refresh.
            if (accessToken.isNullOrEmpty() || refreshToken.isNullOrEmpty() || openId.isNullOrEmpty()) {
                Logger.i(TAG, "RefreshWXTokenRequest, data is null, accessToken empty = ${accessToken.isNullOrEmpty()}, refreshToken empty = ${refreshToken.isNullOrEmpty()}, openId = $openId")
                handler.post {
                    callback?.onError(90031, "data is null or empty or parse failed.")
                }
                return
            }

            Logger.i(TAG,
                "RefreshWXTokenRequest, return success, openId = $openId"
            )
            handler.post(RefreshSuccessTask(accessToken, expiresIn, refreshToken, openId, scope))


        } catch (e: Exception) {
            // Also reached when the body is not valid JSON, since the JSONObject constructor
            // throws on malformed input.
            Logger.i(TAG, "RefreshWXTokenRequest: error: ${e.message}")
            handler.post(RefreshErrorTask(e))
        }
    }


    /**
     * Inner class so it can reach the outer callback; the expiry and scope values pass through as
     * they were parsed.
     */
    inner class RefreshSuccessTask(private val accessToken: String, private val expiresIn: Int?, private val refreshToken: String, private val openId: String, private val scope: String?) : Runnable {

        override fun run() {
            callback?.onSuccess(WechatAuthData(0, "", accessToken, expiresIn, refreshToken, openId, scope))
        }
    }

    inner class RefreshErrorTask(private val error: Exception): Runnable {
        override fun run() {
            // toString() includes the exception class name as well as its message.
            callback?.onError(90003, error.toString())
        }
    }
}

package com.alralin.nounsdk.proguard.platform

import android.content.Context
import com.alralin.nounsdk.proguard.device.ErrorCodeUtils
import com.alralin.nounsdk.proguard.device.NetworkHelper
import com.alralin.nounsdk.proguard.account2.UserTokenStore
import com.alralin.nounsdk.proguard.response.ResponseCallback
import com.alralin.nounsdk.proguard.response.UserResponse
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import org.json.JSONObject

/**
 * The account platform: signs the user in on the api host with the auth code of a third-party platform (WeChat);
 * the user token the host answers with is kept for the later requests ([UserTokenStore]).
 */
class AccountPlatformApi private constructor() {

    fun loginWithAuthCode(
        context: Context?,
        platform: String,
        authCode: String,
        expiresIn: Long,
        extra: Map<String, String>?,
        callback: ResponseCallback<UserResponse>
    ) {
        ThreadPlus.submitRunnable {
            val response = requestLogin(platform, authCode, expiresIn, extra)
            ThreadPlus.runInUIThread { callback.onResult(response) }
        }
    }

    private fun requestLogin(
        platform: String,
        authCode: String,
        expiresIn: Long,
        extra: Map<String, String>?
    ): UserResponse {
        val url = NetworkHelper.buildUrl(PATH_AUTH_CODE_LOGIN)
        val body = JSONObject()
        extra?.forEach { (key, value) -> body.put(key, value) }
        body.put("platform", platform)
        body.put("code", authCode)
        body.put("expires_in", expiresIn)
        return try {
            val result = NetworkHelper.executePost(0, url, body, null)
            UserTokenStore.storeTokenFromHeaders(result.headers)
            val json = JSONObject(result.content)
            val errorCode = ErrorCodeUtils.getIntErrorCode(json)
            val data = json.optJSONObject("data")
            UserResponse(
                success = errorCode == 0 && data != null,
                statusCode = result.code,
                errorCode = errorCode,
                message = ErrorCodeUtils.getErrorMessage(json),
                url = url,
                userId = data?.optString("user_id"),
                token = data?.optString("token")
            )
        } catch (e: Exception) {
            UserResponse(false, -1, -1, e.message, url, null, null)
        }
    }

    companion object {
        private const val PATH_AUTH_CODE_LOGIN = "/sp/api/login/auth_code_login"
        private val INSTANCE = AccountPlatformApi()

        @JvmStatic
        fun getInstance(): AccountPlatformApi = INSTANCE
    }
}

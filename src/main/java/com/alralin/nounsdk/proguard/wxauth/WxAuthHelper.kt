/*
 * Runs a login in two asynchronous steps. SsoAuthorizer first gets a WeChat auth code, then
 * requestAuthToken sends it to AccountPlatformApi.loginWithAuthCode under the platform name
 * "weixin". LoginCallback.onSuccess fires only after the server reports success. Failures from
 * either step go to onFailure.
 */
package com.alralin.nounsdk.proguard.wxauth

import android.text.TextUtils
import com.alralin.nounsdk.proguard.account.impl.AccountInitializer
import com.alralin.nounsdk.proguard.account2.DebugLog
import com.alralin.nounsdk.proguard.platform.AccountPlatformApi
import com.alralin.nounsdk.proguard.response.ResponseCallback
import com.alralin.nounsdk.proguard.response.UserResponse

object WxAuthHelper {
    interface LoginCallback {
        fun onSuccess()
        fun onFailure(errorCode: Int, msg: String)
    }

    fun login(callback: LoginCallback?) {
        SsoAuthorizer.authorize(object : SsoAuthorizer.SsoAuthCallback {
            override fun onCodeReceived(code: String) {
                // A non-null but empty code still gets past SsoAuthorizer's null check, so it is
                // rejected here before any network request.
                if (TextUtils.isEmpty(code)) {
                    callback?.onFailure(-1, "auth code empty")
                    return
                }
                requestAuthToken(code, callback)
            }

            override fun onFailure(errorCode: Int, msg: String) {
                // Failures from the authorization step are passed on unchanged.
                callback?.onFailure(errorCode, msg)
            }
        })
    }

    private fun requestAuthToken(code: String, callback: LoginCallback?) {
        // The context comes from AccountInitializer's config, so that config must be set up before
        // login runs.
        AccountPlatformApi.getInstance().loginWithAuthCode(AccountInitializer.getConfig().getContext(), "weixin", code, 0L, null, object : ResponseCallback<UserResponse>() {
            override fun onResult(response: UserResponse?) {
                DebugLog.log("TTOAuth2", "wx auth task: " + response?.success + ", " + response?.message)
                // A null response and a response with success false both go to the failure path.
                if (response != null && response.success) {
                    DebugLog.log("TTOAuth2", "wx auth token: " + response.userId)
                    callback?.onSuccess()
                    return
                }
                DebugLog.log("TTOAuth2", "wx auth token err: " + response?.statusCode + ", " + response?.url)
                DebugLog.log("TTOAuth2", "wx auth token err2: " + response?.errorCode + ", " + response?.message)
                // When the response is null, the code falls back to -1 and the message to "account
                // sso auth error".
                callback?.onFailure(response?.errorCode ?: -1, response?.message ?: "account sso auth error")
            }
        })
    }
}

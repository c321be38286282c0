/*
 * Asks WxSdkManager to start a WeChat login with scope "snsapi_userinfo" and state "ww". It then
 * turns the SDK's later answer into exactly one SsoAuthCallback call: onCodeReceived when the
 * Bundle holds an "auth_code" string, and onFailure otherwise.
 */
package com.alralin.nounsdk.proguard.wxauth

import android.os.Bundle
import com.alralin.nounsdk.proguard.wxauth2.WxAuthCallback
import com.alralin.nounsdk.proguard.auth.AuthError
import com.alralin.nounsdk.proguard.account2.DebugLog
import com.alralin.nounsdk.proguard.wxauth2.WxSdkManager

object SsoAuthorizer {
    interface SsoAuthCallback {
        fun onCodeReceived(code: String)
        fun onFailure(errorCode: Int, msg: String)
    }

    fun authorize(callback: SsoAuthCallback?) {
        val service = WxSdkManager
        if (service == null) {
            DebugLog.log("TTThirdCodeManger", "wx service is null")
            callback?.onFailure(-1, "auth service is null")
            return
        }
        // This callback is stored by WxSdkManager.login through WxAuthManager.setCallback. It runs
        // after the entry activity receives a response.
        service.login("snsapi_userinfo", "ww", object : WxAuthCallback {
            override fun onSuccess(bundle: Bundle?) {
                // Only the keys are logged; the bundle carries the auth code.
                DebugLog.log("TTThirdCodeManger", "wx auth success: ${bundle?.keySet()}")
                // A null bundle and a bundle without "auth_code" both lead to onFailure(-1,
                // "weixin code is null").
                val authCode = bundle?.getString("auth_code")
                if (authCode != null) {
                    callback?.onCodeReceived(authCode)
                } else {
                    callback?.onFailure(-1, "weixin code is null")
                }
            }

            override fun onError(error: AuthError?) {
                DebugLog.log("TTThirdCodeManger", "wx auth error: ${error?.code}, ${error?.description}, ${error?.extra}")
                var errCode = -1
                try {
                    // If the error or its code is null, errCode is -1. If the conversion throws,
                    // the exception is logged and errCode stays -1.
                    errCode = error?.code?.toInt() ?: -1
                } catch (e: Exception) {
                    DebugLog.logException("TTThirdCodeManger", "wx auth error2: ", e)
                }
                // A null description is reported as "auth error".
                callback?.onFailure(errCode, error?.description ?: "auth error")
            }
        })
    }
}

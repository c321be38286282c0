package com.bytedance.ug.sdk.luckycat.impl.wxauth

import android.os.Bundle
import com.alralin.nounsdk.proguard.auth.AuthError
import com.alralin.nounsdk.proguard.common.GetWxTokenRequest
import com.alralin.nounsdk.proguard.common.RefreshWXTokenRequest
import com.alralin.nounsdk.proguard.executor.TaskExecutor
import com.alralin.nounsdk.proguard.wxauth2.WxAuthCallback
import com.alralin.nounsdk.proguard.wxauth2.WxAuthManager
import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager
import com.bytedance.ug.sdk.luckycat.utils.Logger

object WechatAuthHelper {
    private const val TAG = "WechatAuthHelper"
    private var pending: WxAuthCallback? = null

    @JvmStatic
    fun isAccessTokenValid(): Boolean {
        val store = WechatTokenStore.getStore(InnerManager.getContext())
        if (store.accessToken.isNullOrEmpty()) {
            return false
        }
        val expireAt = store.expireAt
        return expireAt == 0L || System.currentTimeMillis() < expireAt
    }

    @JvmStatic
    fun refreshAccessToken(refreshToken: String, callback: WechatRefreshCallback) {
        val appId = WechatAppStore.getStore(InnerManager.getContext()).appId
        if (appId.isNullOrEmpty()) {
            callback.onError(-9991, "no wx appid")
            return
        }
        TaskExecutor.execute(RefreshWXTokenRequest(appId, refreshToken, object : WechatRefreshCallback {
            override fun onSuccess(data: WechatAuthData) {
                WechatTokenStore.getStore(InnerManager.getContext())
                    .save(data.accessToken, data.refreshToken, data.openId, (data.expiresIn ?: 0).toLong())
                callback.onSuccess(data)
            }

            override fun onError(errorCode: Int, msg: String) {
                Logger.d(TAG, "refresh token failed, code = $errorCode, msg = $msg")
                callback.onError(-9991, msg)
            }
        }))
    }

    @JvmStatic
    fun authorize(callback: WechatRefreshCallback) {
        val store = WechatAppStore.getStore(InnerManager.getContext())
        val api = store.api
        if (api == null) {
            callback.onError(-1, "wx api not registered")
            return
        }
        val answer = object : WxAuthCallback {
            override fun onSuccess(bundle: Bundle?) {
                pending = null
                TaskExecutor.execute(GetWxTokenRequest(bundle?.getString("auth_code").orEmpty(), object : WechatRefreshCallback {
                    override fun onSuccess(data: WechatAuthData) = store.saveToken(data.accessToken, data.refreshToken, data.openId)

                    override fun onError(errorCode: Int, msg: String) = store.saveToken(null, null, null)
                }))
            }

            override fun onError(error: AuthError?) {
                pending = null
                store.saveToken(null, null, null)
            }
        }
        pending = answer
        WxAuthManager.setCallback(answer)
        if (!WxAuthManager.sendAuthRequest(api, "snsapi_userinfo", "luckycat_withdraw")) {
            pending = null
            store.saveToken(null, null, null)
        }
    }
}

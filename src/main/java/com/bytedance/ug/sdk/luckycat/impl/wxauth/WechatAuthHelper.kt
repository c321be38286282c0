package com.bytedance.ug.sdk.luckycat.impl.wxauth

import com.alralin.nounsdk.proguard.common.GetWxTokenRequest
import com.alralin.nounsdk.proguard.common.RefreshWXTokenRequest
import com.alralin.nounsdk.proguard.executor.TaskExecutor
import com.bytedance.ug.sdk.luckycat.api.utils.InnerManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.tencent.mm.opensdk.modelmsg.SendAuth

object WechatAuthHelper {
    private const val TAG = "WechatAuthHelper"
    private const val STATE = "luckycat_withdraw"
    private var pending: WechatRefreshCallback? = null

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
        val api = WechatAppStore.getStore(InnerManager.getContext()).api
        if (api == null) {
            callback.onError(-1, "wx api not registered")
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = STATE
        if (api.sendReq(req)) {
            pending = callback
        } else {
            callback.onError(-1, "send wx auth request failed")
        }
    }

    @JvmStatic
    fun onAuthResp(resp: SendAuth.Resp): Boolean {
        val callback = pending?.takeIf { resp.state == STATE } ?: return false
        pending = null
        if (resp.errCode != 0 || resp.code.isNullOrEmpty()) {
            callback.onError(resp.errCode, resp.errStr ?: "wx auth failed")
            return true
        }
        TaskExecutor.execute(GetWxTokenRequest(resp.code, object : WechatRefreshCallback {
            override fun onSuccess(data: WechatAuthData) {
                WechatAppStore.getStore(InnerManager.getContext()).saveToken(data.accessToken, data.refreshToken, data.openId)
            }

            override fun onError(errorCode: Int, msg: String) {
                callback.onError(errorCode, msg)
            }
        }))
        return true
    }
}

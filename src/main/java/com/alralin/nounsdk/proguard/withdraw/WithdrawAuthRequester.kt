/*
 * Authorizes a WeChat or Alipay account, choosing which one from the type argument of the
 * callback's class, and reports the outcome through that callback and AuthTracker. Each flow stops
 * at its first decisive step: stored credentials (only when request.useCache is true), then an
 * installed-app check, then a token refresh or server lookup, and finally a fresh authorization.
 * Results from asynchronous steps arrive through the nested callback and listener classes, which
 * hold the original callback and request and turn raw results into AuthDataWx or AuthDataAli
 * values or the SDK's error codes. WeChat errors use the 661xx range and Alipay errors use the
 * 660xx range.
 */
package com.alralin.nounsdk.proguard.withdraw

import com.bytedance.ug.sdk.luckycat.impl.wxauth.WechatAppStore
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WechatAuthData
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WechatAuthHelper
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WechatRefreshCallback
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WechatTokenStore
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.alipay.AliPayInfoStore
import com.alralin.nounsdk.proguard.alipay.AlipayAuth
import com.alralin.nounsdk.proguard.alipay.AlipayAuthManager
import com.alralin.nounsdk.proguard.auth.AuthCallback
import com.alralin.nounsdk.proguard.auth.AuthDataAli
import com.alralin.nounsdk.proguard.auth.AuthDataWx
import com.alralin.nounsdk.proguard.auth.AuthHandler
import com.alralin.nounsdk.proguard.auth.AuthRequest
import com.alralin.nounsdk.proguard.auth.AuthTracker
import com.alralin.nounsdk.proguard.alipay2.AuthSession
import com.alralin.nounsdk.proguard.auth.AuthEvent
import com.alralin.nounsdk.proguard.auth.AuthEventBus
import com.alralin.nounsdk.proguard.auth.AuthEventListener
import com.alralin.nounsdk.proguard.events.RefreshTokenEvent
import com.alralin.nounsdk.proguard.calendar.ResultCallback
import java.lang.reflect.ParameterizedType

class WithdrawAuthRequester : AuthHandler {
    
    override fun <T> authorize(request: AuthRequest, callback: AuthCallback<in T>) {
        // The type is read from the first generic interface of the callback's own class. It
        // resolves only when that class directly implements a parameterized interface, for example
        // an anonymous object of AuthCallback<AuthDataWx>. A failed index or lookup is logged and
        // gives null.
        val clazz = runCatching {
            val type = callback::class.java.genericInterfaces[0]
            (type as? ParameterizedType)?.actualTypeArguments?.get(0)
        }.onFailure {
            Logger.e("Auth", "requestAuth parse parameterized type failed, errMsg = ${it.message}")
        }.getOrNull()
        
        // There is no else branch, so a null or unmatched type leaves the callback uncalled and
        // nothing is tracked.
        when (clazz) {
            AuthDataWx::class.java -> {
                AuthTracker.trackAuthStart(request.enterFrom, "wx")
                // The unchecked cast is backed by the type argument matched just above.
                requestWechatAuth(request, callback as AuthCallback<in AuthDataWx>)
            }
            
            AuthDataAli::class.java -> {
                AuthTracker.trackAuthStart(request.enterFrom, "ali")
                requestAlipayAuth(request, callback as AuthCallback<in AuthDataAli>)
            }
        }
    }
    
    /**
     * The checks run in a fixed order: app installed, cached access token, refresh token, full
     * authorization. The first check that settles the outcome returns.
     */
    private fun requestWechatAuth(request: AuthRequest, callback: AuthCallback<in AuthDataWx>) {
        val context = request.context
        
        // The same adapter serves both the refresh path and the full-authorization path, so either
        // one ends in the same success or error mapping.
        val wxCallback = WechatAuthCallback(callback, request)
        
        // 1、判断是否安装微信
        if (!WechatAppStore.getStore(context).isWechatInstalled) {
            Logger.d("Auth", "goWithdrawByWechat WITHDRAW_WX_NO_INSTALL")
            // A missing app fails before any stored token is read, so even a valid cached token is
            // not used in this case.
            callback.onError(66101, "wechat_not_installed")
            AuthTracker.trackAuthFinish(request.enterFrom, "wx", 66101)
            return
        }
        
        // 2、判断access_token是否有效
        val tokenStore = WechatTokenStore.getStore(context)
        val accessToken = tokenStore.accessToken
        // A cached token is returned only when it exists, the helper reports it valid, and the
        // caller allows the cache. A null openId is sent on as an empty string.
        if (accessToken != null && WechatAuthHelper.isAccessTokenValid() && request.useCache) {
            Logger.d("Auth", "goWithdrawByWechat access_token有效")
            callback.onSuccess(AuthDataWx(tokenStore.openId ?: "", accessToken))
            AuthTracker.trackAuthFinish(request.enterFrom, "wx", 0)
            return
        }
        
        // 3、判断refresh Token是否存在
        val appId = WechatAppStore.getStore(context).appId
        // Refreshing needs both a non-empty appId and a non-empty refresh token while the cache is
        // allowed. If any of these fails, control falls through to full authorization.
        if (!appId.isNullOrEmpty()) {
            val refreshToken = tokenStore.refreshToken
            if (!refreshToken.isNullOrEmpty() && request.useCache) {
                Logger.d("Auth", "goWithdrawByWechat refresh_token刷新access_token")
                // The refresh result arrives later through wxCallback, so this method returns
                // without reporting anything itself.
                WechatAuthHelper.refreshAccessToken(refreshToken, wxCallback)
                return
            }
        }
        
        // 4、发起微信授权
        if (!appId.isNullOrEmpty()) {
            Logger.d("Auth", "goWithdrawByWechat 微信授权获取access_token appId = $appId")
            // The listener is registered before authorize() is called, so a RefreshTokenEvent
            // posted during that call can still reach it. The outcome can then come from this
            // listener as well as from wxCallback.
            AuthEventBus.getInstance().register(WechatEventListener(callback, request))
            WechatAuthHelper.authorize(wxCallback)
        } else {
            Logger.d("Auth", "goWithdrawByWechat no_params")
            // Without an appId, neither refresh nor authorization can be attempted. This is the
            // only synchronous WeChat failure after the install check.
            callback.onError(66103, "no wx appid")
            AuthTracker.trackAuthFinish(request.enterFrom, "wx", 66103)
        }
    }
    
    /**
     * Stored info comes first, then the app and SDK checks, then a server query. A new Alipay
     * authorization is requested only if the server query fails.
     */
    private fun requestAlipayAuth(request: AuthRequest, callback: AuthCallback<in AuthDataAli>) {
        Logger.d("Auth", "requestAuthAli start")
        
        val context = request.context
        
        val store = AliPayInfoStore.getInstance(context)
        val aliPayInfo = store.getAliPayInfo()
        // The stored info is used only when it has exactly three entries: index 0 user id, 1
        // nickname, 2 mobile. The user id must be non-empty and the cache must be allowed. For
        // example, a two-entry list skips to the install check.
        if (aliPayInfo != null && aliPayInfo.size == 3 && !aliPayInfo[0].isNullOrEmpty() && request.useCache) {
            val userId = aliPayInfo[0]!!
            val nickName = aliPayInfo[1]
            val mobile = aliPayInfo[2]
            Logger.d(
                "Auth", "getAuthInfo,  userId = ${userId}, nickName = ${nickName}，" +
                        " mobile = $mobile"
            )
            // Nickname and mobile may be null here; only the user id is checked.
            callback.onSuccess(AuthDataAli(userId, nickName, mobile))
            AuthTracker.trackAuthFinish(request.enterFrom, "ali", 0)
            return
        }
        
        // 判断是否安装支付宝应用
        if (!AlipayAuth.isAlipayInstalled(context)) {
            Logger.d("Auth", "goWithdrawByAlipay: alipay not installed.")
            // Reaching this check means the stored info was missing, incomplete, or bypassed by
            // useCache = false.
            callback.onError(66001, "alipay_not_installed")
            AuthTracker.trackAuthFinish(request.enterFrom, "ali", 66001)
            return
        }
        
        // 判断支付宝api是否存在
        if (!AlipayAuthManager.isAlipaySdkAvailable()) {
            Logger.d("Auth", "goWithdrawByAlipay: alipay api not exist.")
            callback.onError(66002, "alipay_api_not_exist")
            AuthTracker.trackAuthFinish(request.enterFrom, "ali", 66002)
            return
        }
        
        // Runs asynchronously. An errCode of 0 saves and returns the server's session, and any
        // other code falls back to a fresh authorization through queryAlipayAuth.
        AlipayAuthManager.requestServerAuthInfo(object : ResultCallback<AuthSession> {
            override fun onResult(data: AuthSession?, errCode: Int, errMsg: String?) {
                // Success is decided by errCode alone, and the data is then dereferenced with !!.
                if (errCode == 0) {
                    // 服务端返回有效的支付宝授权信息，保存本地并返回给调用方。
                    store.saveAliPayInfo(data!!.userId, data.authCode, data.mobile, data.nickName)
                    // The saved values replace the stored info that the cache path reads on a
                    // later call with useCache allowed.
                    Logger.d(
                        "Auth",
                        "goWithdrawByAlipay: query auth info from server: userId = ${data.userId}, " +
                                    "nickName = ${data.authCode}， mobile = ${data.mobile}," +
                                    "  timestamp = ${data.nickName}"
                    )
                    
                    callback.onSuccess(AuthDataAli(data.userId, data.authCode, data.mobile))
                } else {
                    Logger.d(
                        "Auth",
                        "goWithdrawByAlipay: query auth info from server failed, request alipay auth. "
                    )
                    
                    // 未获取到有效支付宝授权信息，重新调用支付宝API获取授权
                    queryAlipayAuth(request, callback)
                }
            }
        })
    }
    
    /**
     * 请求新的支付宝授权
     */
    private fun queryAlipayAuth(request: AuthRequest, callback: AuthCallback<in AuthDataAli>) {
        // The result of the Alipay authorization is handled by AlipayAuthCallback, which maps
        // failure codes and delivers success.
        AlipayAuthManager.authorizeAlipay(AlipayAuthCallback(callback, request))
    }
    
    
    /**
     * Converts raw results from the Alipay authorization into the callback's AuthDataAli or into
     * 660xx error codes.
     */
    private class AlipayAuthCallback(
        private val callback: AuthCallback<in AuthDataAli>,
        private val request: AuthRequest,
    ) : ResultCallback<AuthSession> {
        
        override fun onResult(data: AuthSession?, errCode: Int, errMsg: String?) {
            
            // A null session is treated as a failure even when errCode is 0. It then reaches the
            // else branch and is reported as 66003.
            if (data == null || errCode != 0) {
                // The mapping is fixed: -1 to -5 map to 66003 to 66007, and -200 maps to 66008.
                // For example, errCode -5 is reported as 66007 "auth_time_out". In these branches
                // the tracker is called before the callback.
                when (errCode) {
                    -1 -> {
                        AuthTracker.trackAuthFinish(request.enterFrom, "ali", 66003)
                        callback.onError(66003, "get_sign_failed, errCode = $errCode")
                    }
                    -2 -> {
                        AuthTracker.trackAuthFinish(request.enterFrom, "ali", 66004)
                        callback.onError(66004, "can_not_get_current_top_activity, errCode = $errCode")
                    }
                    -3 -> {
                        AuthTracker.trackAuthFinish(request.enterFrom, "ali", 66005)
                        callback.onError(66005, "auth_code_is_null, errCode = $errCode")
                    }
                    -4 -> {
                        AuthTracker.trackAuthFinish(request.enterFrom, "ali", 66006)
                        callback.onError(66006, "null, errCode = $errCode")
                    }
                    -5 -> {
                        AuthTracker.trackAuthFinish(request.enterFrom, "ali", 66007)
                        callback.onError(66007, "auth_time_out, errCode = $errCode")
                    }
                    -200 -> {
                        AuthTracker.trackAuthFinish(request.enterFrom, "ali", 66008)
                        callback.onError(66008, "get_user_info_failed")
                    }
                    else -> {
                        // Any unlisted code, such as -7, is reported the same way as -1, and its
                        // message shows errCode = -1 rather than the real value.
                        AuthTracker.trackAuthFinish(request.enterFrom, "ali", 66003)
                        callback.onError(66003, "get_sign_failed, errCode = -1")
                    }
                }
                Logger.d("Auth", "goWithdrawByAlipay: requestAlipayAuth failed, callback invoked.")
                return
            }
            
            callback.onSuccess(AuthDataAli(data.userId, data.authCode, data.mobile))
            Logger.d("Auth", "goWithdrawByAlipay: requestAlipayAuth success, withdraw by alipay")
        }
    }
    
    /**
     * Waits on AuthEventBus for the RefreshTokenEvent that finishes a full WeChat authorization,
     * and turns that event into a result for the callback.
     */
    private class WechatEventListener(
        private val callback: AuthCallback<in AuthDataWx>,
        private val request: AuthRequest,
    ) : AuthEventListener {
        override fun onEvent(event: AuthEvent?) {
            Logger.d("Auth", "received event className :${event?.javaClass?.name}")
            if (event is RefreshTokenEvent) {
                Logger.d("Auth", "received refreshToken event. $event")
                // The listener unregisters on the first RefreshTokenEvent, whether it succeeded or
                // failed, so it reports at most once. Events of other types are logged and
                // ignored, and the listener stays registered.
                AuthEventBus.getInstance().unregister(this)
                
                val openId: String? = event.openId
                val accessToken: String? = event.accessToken
                // Success requires the refresh flag together with a non-empty openId and a
                // non-empty accessToken. If any of these is missing, the result is error 66102.
                if (event.isRefreshResult && !accessToken.isNullOrEmpty() && !openId.isNullOrEmpty()) {
                    Logger.d("Auth", "redPacket wx success, from user token.")
                    callback.onSuccess(AuthDataWx(openId, accessToken))
                    AuthTracker.trackAuthFinish(request.enterFrom, "wx", 0)
                } else {
                    Logger.d("Auth", "redPacket wx failed")
                    callback.onError(66102, "dev's transmission is wrong or refresh token failed")
                    AuthTracker.trackAuthFinish(request.enterFrom, "wx", 66102)
                }
            }
        }
    }
    
    /**
     * Adapts the helper's refresh and authorization results into the caller's callback, keeping
     * the request for tracking.
     */
    private class WechatAuthCallback(
        private val callback: AuthCallback<in AuthDataWx>,
        private val request: AuthRequest,
    ) : WechatRefreshCallback {
        override fun onSuccess(data: WechatAuthData) {
            Logger.d("Auth", "goWithdrawByWechat wxCallback onSuccess $data")

            callback.onSuccess(AuthDataWx(data.openId, data.accessToken))
            AuthTracker.trackAuthFinish(request.enterFrom, "wx", 0)
        }
        
        override fun onError(errorCode: Int, msg: String) {
            Logger.d("Auth", "goWithdrawByWechat wxCallback onFailure $errorCode $msg")
            // Only -9991 is treated as a refresh failure (66105); every other code becomes 66104.
            // For example, errorCode -2 gives 66104 "user auth fail".
            if (errorCode != -9991) {
                callback.onError(66104, "user auth fail")
            } else {
                callback.onError(66105, "refresh token failed")
            }
            // The tracker records the helper's raw errorCode rather than the mapped 6610x code,
            // unlike the other WeChat failure paths.
            AuthTracker.trackAuthFinish(request.enterFrom, "wx", errorCode)
        }
    }
}

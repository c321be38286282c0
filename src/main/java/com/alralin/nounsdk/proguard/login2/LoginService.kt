/*
 * Keeps the login state both in memory and in the "userinfo" preferences, and wraps AccountSdk's
 * WeChat login and logout. init must run first: it starts the account SDK and restores a saved
 * user whose uid is above zero. login either answers at once from the cached user, or checks that
 * WeChat is installed and then hands a LoginResultHandler to the account service. That handler and
 * logout each set currentUser, isLoggedIn and the stored fields together, clear the reward SDK's
 * WeChat token cache and notify listeners. Every real attempt reports a start event and a result
 * event with a code and the elapsed milliseconds.
 */
package com.alralin.nounsdk.proguard.login2

import android.content.Context
import android.content.pm.PackageManager
import android.os.SystemClock
import android.util.Log
import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.sdk.dp.utils.SPUtils
import com.alralin.nounsdk.api.NounSdkConfig
import com.alralin.nounsdk.proguard.account.api.AccountSdk
import com.alralin.nounsdk.proguard.account.callback.AccountCallback
import com.alralin.nounsdk.proguard.monitor.AppContextHolder
import com.alralin.nounsdk.proguard.monitor.EventReporter
import com.alralin.nounsdk.proguard.account.model.UserInfo2 as NounUser
import org.json.JSONObject

/**
 * 账号SDK门面(登录/登出)
 */
object LoginService {

    /** 当前登录的用户信息（登出后置为 null） */
    private var currentUser: UserInfo2? = null

    /** 当前是否处于登录态 */
    var isLoggedIn: Boolean = false
        /**
         * Set only inside this object: by init, by a successful LoginResultHandler and by logout.
         */
        private set

    /** 登录状态监听器列表 */
    private val listeners = mutableListOf<LoginStateListener>()

    /**
     * 初始化（需在使用其他接口前调用）
     */
    fun init(config: NounSdkConfig?) {
        AccountHolder.initAccount(config)
        // 尝试从本地恢复登录态（SP持久化）
        loadSavedUser()?.let { saved ->
            currentUser = saved
            // Restoring does not check expiry, so checkExpiredAndAutoLogout is a separate step.
            isLoggedIn = true
        }
    }

    fun checkExpiredAndAutoLogout() : Boolean {
        val isExpired = AccountSdk.getAccountService().isExpired()
        if(isExpired) {
            // Logs out with no callback and enterFrom "auto", so the logout event marks the logout
            // as automatic.
            logout(AppContextHolder.getContext(), null,"auto")
        }
        Log.d("LoginService", "checkExpiredAndAutoLogout: $isExpired")
        return isExpired
    }

    /**
     * 登录 — 已有登录态时直接返回用户信息
     */
    fun login(context: Context, callback: LoginCallback, enterFrom: String) {
        // 已登录直接返回
        if (isLoggedIn && getUserInfo() != null) {
            // This shortcut reports no start event and no result event.
            callback.onLoginSuccess(getUserInfo()!!)
            return
        }

        // 登录开始上报
        trackLoginStart(enterFrom)
        // elapsedRealtime is monotonic. For example, a start of 1000 and a finish of 3500 report a
        // duration of 2500.
        val start = SystemClock.elapsedRealtime()

        // 检测微信是否安装
        if (!isWeChatInstalled(context)) {
            // Code -2 means WeChat is missing, -1 means an empty openId and 0 means success. Any
            // other code comes from the account service.
            callback.onLoginFailed(-2, "登录失败，请安装微信后重试")
            trackLoginResult(-2, SystemClock.elapsedRealtime() - start, enterFrom)
            return
        }

        // 调用账号服务登录
        AccountSdk.getAccountService().login(LoginResultHandler(callback, start, enterFrom))
    }

    fun getUserInfo(): UserInfo2? = currentUser

    // 处理登录结果的内部类
    class LoginResultHandler(
        private val callback: LoginCallback,
        private val start: Long,
        private val enterFrom: String
    ) : AccountCallback {

        override fun onSuccess(nounUser: NounUser) {
            val openId = nounUser.openId
            val nickName = nounUser.nickName ?: "微信用户"
            val avatar = nounUser.avatar ?: ""

            if (!openId.isNullOrEmpty()) {
                // toLong throws NumberFormatException unless openId is decimal text within Long
                // range. For example, "123" gives uid 123.
                val loginUser = UserInfo2(openId.toLong(), nickName, avatar)
                // 更新登录态
                LoginService.currentUser = loginUser
                LoginService.isLoggedIn = true
                // 持久化用户信息
                saveUserInfo(LoginService.currentUser)
                // 同步微信 token
                RewardSDK.clearWXTokenCache()
                // The cache is cleared first, then the reward SDK receives this account's access
                // token, refresh token and third-party open id.
                RewardSDK.transmitWxTokenToSDK(
                    nounUser.accessToken, nounUser.refreshToken, nounUser.thirdPartyOpenId
                )
                // 通知调用方
                callback.onLoginSuccess(loginUser)
                // Listeners are notified after the direct callback.
                notifyLoginStateChanged(true)
                // 数据上报
                trackLoginResult(0, SystemClock.elapsedRealtime() - start, enterFrom)
            } else {
                callback.onLoginFailed(-1, "登录失败，请稍后重试")
                trackLoginResult(-1, SystemClock.elapsedRealtime() - start, enterFrom)
            }
        }

        override fun onError(code: Int, msg: String) {
            // 统一使用通用失败文案，不透出 msg
            callback.onLoginFailed(code, "登录失败，请稍后重试")
            trackLoginResult(code, SystemClock.elapsedRealtime() - start, enterFrom)
        }
    }

    /**
     * 登出
     */
    fun logout(context: Context?, callback: LogoutCallback?, enterFrom: String = "") {
        // When not logged in, there is no event and no account-service call, but a non-null
        // callback is still invoked.
        if (!isLoggedIn) {
            Log.d("LoginService", "")
            callback?.onFinished()
            return
        }

        // 数据上报
        trackLogout(enterFrom)

        // 清除本地登录态
        currentUser = null
        // Memory, the account service, the stored fields and the token cache are all reset before
        // anyone is notified.
        isLoggedIn = false
        AccountSdk.getAccountService().logout()
        saveUserInfo(null)
        RewardSDK.clearWXTokenCache()

        // 通知调用方 & 监听器
        notifyLoginStateChanged(false)
        callback?.onFinished()

    }

    /**
     * 添加登录状态监听器
     */
    fun addLoginStateListener(listener: LoginStateListener) {
        // Duplicates are skipped, so each listener gets one call per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * 移除登录状态监听器
     */
    fun removeLoginStateListener(listener: LoginStateListener) {
        listeners.remove(listener)
    }

    /**
     * 通知所有监听器登录状态变更
     */
    fun notifyLoginStateChanged(isLogin: Boolean) {
        // Iterates over a copy, so a listener can add or remove listeners during the call without
        // a ConcurrentModificationException.
        listeners.toList().forEach { it.onLoginStateChanged(isLogin) }
    }

    /**
     * 从本地存储加载已保存的用户信息
     */
    private fun loadSavedUser(): UserInfo2? {
        val uid = SPUtils.getInstance("userinfo").getLong("uid", 0L)
        val nickName = SPUtils.getInstance("userinfo").getString("nickName", "")
        val avatar = SPUtils.getInstance("userinfo").getString("avatar", "")
        // uid 0 is what saveUserInfo(null) writes, so a logged-out store loads as null.
        return if (uid > 0L) UserInfo2(uid, nickName, avatar) else null
    }

    private fun saveUserInfo(userInfo: UserInfo2?) {
        // A null user writes 0 and empty strings, which loadSavedUser reads as no user.
        SPUtils.getInstance("userinfo").put("uid", userInfo?.uid ?: 0L)
        SPUtils.getInstance("userinfo").put("nickName", userInfo?.nickName ?: "")
        SPUtils.getInstance("userinfo").put("avatar", userInfo?.avatar ?: "")
    }

    private fun isWeChatInstalled(context: Context): Boolean {
        return try {
            // Any throwable, including NameNotFoundException, counts as not installed.
            context.packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES)
            true
        } catch (e: Throwable) {
            false
        }
    }

    // ==================== 数据上报 ====================

    private fun trackLoginStart(enterFrom: String) {
        val params = JSONObject().apply {
            put("enter_from", enterFrom)
        }
        EventReporter.trackEvent("noun_login_start", params)
    }

    private fun trackLoginResult(code: Int, duration: Long, enterFrom: String) {
        val params = JSONObject().apply {
            put("enter_from", enterFrom)
            // duration is in milliseconds, measured with elapsedRealtime.
            put("duration", duration)
            put("code", code)
        }
        EventReporter.trackEvent("noun_login_result", params)
    }

    private fun trackLogout(enterFrom: String) {
        val params = JSONObject().apply {
            put("enter_from", enterFrom)
        }
        EventReporter.trackEvent("noun_logout", params)
    }

}

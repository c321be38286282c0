/*
 * Runs account setup in a fixed order. It stores the host context and config, initializes the
 * token SDK with the config's auth scope, passes the WeChat app id and context to WxSdkManager,
 * and then queues an auto-login on a worker thread. Each step's time, success flag and error
 * message go into InitStats, which is reported once at the end. Each step catches its own
 * exception and records it, so a failing step does not stop the later ones.
 */
package com.alralin.nounsdk.proguard.account.impl

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils

import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.proguard.account2.DebugLog
import com.alralin.nounsdk.proguard.account2.UserSession
import com.alralin.nounsdk.proguard.account.api.AccountConfig
import com.alralin.nounsdk.proguard.domain.Domains
import com.alralin.nounsdk.proguard.host.HostAppProvider
import com.alralin.nounsdk.proguard.wxauth2.WxSdkManager
import com.ss.android.token.TokenConfig
import com.ss.android.token.TokenManager
import com.ss.android.token.TokenSdk

object AccountInitializer {
    private const val TAG = "AccountInit"

    var context: Context? = null
        private set
    private var config: AccountConfig = DefaultAccountConfig()

    fun getConfig(): AccountConfig {
        return config
    }

    fun init(context: Context?, config: AccountConfig) {
        // A null context leaves context and config unchanged, so getConfig keeps returning
        // DefaultAccountConfig and no stats are reported.
        if (context == null) return
        this.context = context
        this.config = config
        DebugLog.log(TAG, "init noun account start")
        // duration counts from here until the async task is queued, so the auto-login itself is
        // not included.
        val totalStart = SystemClock.elapsedRealtime()
        val t1 = SystemClock.elapsedRealtime()
        initTtAccount()
        InitStats.ttAccountTime = SystemClock.elapsedRealtime() - t1
        DebugLog.log(TAG, "init ttaccount over")
        val t2 = SystemClock.elapsedRealtime()
        initWxService()
        InitStats.wxTime = SystemClock.elapsedRealtime() - t2
        DebugLog.log(TAG, "init wx service over")
        // This is queued after the token SDK init call has returned, so tryAutoLogin starts only
        // after that setup.
        initAsync()
        DebugLog.log(TAG, "check auto login then refresh token")
        InitStats.duration = SystemClock.elapsedRealtime() - totalStart
        InitStats.report()
    }

    // The auto-login check runs on a worker thread
    private fun initAsync() {
        ThreadPlus.submitRunnable { refreshToken() }
    }

    private fun refreshToken() {
        UserSession.tryAutoLogin()
    }

    private fun initTtAccount() {
        try {
            Domains.setProvider(HostAppProvider())
            val authScopeList = ArrayList<String>()
            // The token SDK receives a one-element host list built from the config's auth scope.
            authScopeList.add(config.getAuthScope())
            val builder = TokenConfig().setHosts(authScopeList).setSaveToDisk(true)
            // Errors the token manager reports later are only logged.
            TokenManager.setExceptionHandler { throwable: Throwable? -> logTokenError(throwable) }
            TokenSdk.init(context, builder)
            InitStats.ttAccountResult = true
        } catch (e: Exception) {
            InitStats.ttAccountResult = false
            InitStats.ttAccountErr = e.message
            DebugLog.log(TAG, "init account service error: ", e)
        }
    }

    private fun logTokenError(t: Throwable?) {
        DebugLog.log(TAG, "account token err: ", t)
    }

    private fun initWxService() {
        try {
            val wxId = config.getWxId()
            DebugLog.log(
                TAG,
                "init wx_id: " + TextUtils.isEmpty(wxId)
            )
            WxSdkManager.appId = config.getWxId()
            WxSdkManager.context = context!!
            InitStats.wxResult = true
        } catch (e: Exception) {
            InitStats.wxResult = false
            InitStats.wxErr = e.message
            DebugLog.log(TAG, "init wx service error: ", e)
        }
    }
}

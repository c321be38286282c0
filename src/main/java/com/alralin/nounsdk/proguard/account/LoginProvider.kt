/*
 * Implements AccountService by forwarding each call: login goes to LoginDispatcher with the
 * WEI_XIN type, logout clears UserSession and reports how long that took, and isExpired asks
 * UserSession.
 */
package com.alralin.nounsdk.proguard.account

import android.os.SystemClock
import com.alralin.nounsdk.proguard.account.callback.AccountCallback
import com.alralin.nounsdk.proguard.login.LoginDispatcher
import com.alralin.nounsdk.proguard.login3.LoginType
import com.alralin.nounsdk.proguard.account.api.AccountService
import com.alralin.nounsdk.proguard.account2.UserSession

object LoginProvider : AccountService {

    override fun login(callback: AccountCallback) {
        LoginDispatcher.login(LoginType.WEI_XIN, callback)
    }

    override fun logout() {
        // Measured with elapsedRealtime, so wall-clock changes cannot skew the reported duration.
        val start = SystemClock.elapsedRealtime()
        UserSession.logout()
        LoginReporter.reportLogout(SystemClock.elapsedRealtime() - start)
    }

    override fun isExpired(): Boolean {
        return UserSession.isExpired()
    }
}

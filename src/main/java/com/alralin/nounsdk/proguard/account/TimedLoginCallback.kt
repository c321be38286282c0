/*
 * Wraps an AccountCallback so every login outcome is timed and reported through LoginReporter
 * before being forwarded to the optional delegate.
 */
package com.alralin.nounsdk.proguard.account

import android.os.SystemClock
import com.alralin.nounsdk.proguard.account.callback.AccountCallback
import com.alralin.nounsdk.proguard.login3.LoginType
import com.alralin.nounsdk.proguard.account.model.UserInfo2

class TimedLoginCallback(
    private val loginType: LoginType,
    private val delegate: AccountCallback?
) : AccountCallback {
    /**
     * Captured at construction, so the duration covers everything from creating the wrapper to the
     * callback; created at 1000 ms and succeeding at 1350 ms gives 350.
     */
    private val startTime = SystemClock.elapsedRealtime()

    fun getType(): LoginType {
        return loginType
    }

    override fun onSuccess(nounUser: UserInfo2) {
        val duration = SystemClock.elapsedRealtime() - startTime
        LoginReporter.reportLogin(loginType, duration, true, 0, "success", nounUser)
        delegate?.onSuccess(nounUser)
    }

    override fun onError(code: Int, msg: String) {
        val duration = SystemClock.elapsedRealtime() - startTime
        LoginReporter.reportLogin(loginType, duration, false, code, msg, null)
        delegate?.onError(code, msg)
    }
}

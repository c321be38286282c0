/*
 * Login, logout and token-expiry check exposed to the host app.
 */
package com.alralin.nounsdk.proguard.account.api

import com.alralin.nounsdk.proguard.account.callback.AccountCallback

interface AccountService {
    fun login(listener: AccountCallback)

    fun logout()

    fun isExpired(): Boolean
}

/*
 * One login entry point per login type; results go to the given callback.
 */
package com.alralin.nounsdk.proguard.login

import com.alralin.nounsdk.proguard.account.callback.AccountCallback

interface LoginHandler {
    fun login(listener: AccountCallback?)
}

/*
 * Adds confirm and cancel actions to a DialogHost.
 */
package com.alralin.nounsdk.proguard.signin

interface SignInController : DialogHost {
    fun confirm()

    fun cancel()
}

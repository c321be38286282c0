/*
 * Public entry point for account setup: init hands the host config to AccountInitializer, then
 * installs a TokenInterceptor as the network client's token interceptor.
 */
package com.alralin.nounsdk.proguard.account.api

import android.content.Context

import com.bytedance.pangrowth.net.NetClient
import com.bytedance.pangrowth.net.k3.Interceptor
import com.alralin.nounsdk.proguard.account2.TokenInterceptor
import com.alralin.nounsdk.proguard.account.impl.AccountInitializer
import com.alralin.nounsdk.proguard.account.LoginProvider

object AccountSdk {
    fun init(context: Context, config: AccountConfig) {
        AccountInitializer.init(context, config)
        // Runs only after the initializer returns, and each getInterceptor call builds a new
        // TokenInterceptor.
        NetClient.tokenInterceptor = getInterceptor()
    }

    fun getAccountService(): AccountService {
        // Returns LoginProvider itself, so every caller gets the same service.
        return LoginProvider
    }

    fun getInterceptor(): Interceptor {
        return TokenInterceptor()
    }
}

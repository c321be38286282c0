package com.alralin.nounsdk.proguard.domain

import com.ss.android.PassportHost

/**
 * Holds the host provider the account (passport) layer reads the host app, its network and its policy from.
 */
object Domains {
    private var hostProvider: PassportHost? = null

    @JvmStatic
    fun setProvider(provider: PassportHost) {
        hostProvider = provider
    }

    @JvmStatic
    fun getProvider(): PassportHost? = hostProvider
}

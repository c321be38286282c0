package com.alralin.nounsdk.proguard.domain

import com.ss.android.c_2

/**
 * Holds the host provider the account (passport) layer reads the host app, its network and its policy from.
 */
object Domains {
    private var hostProvider: c_2? = null

    @JvmStatic
    fun setProvider(provider: c_2) {
        hostProvider = provider
    }

    @JvmStatic
    fun getProvider(): c_2? = hostProvider
}

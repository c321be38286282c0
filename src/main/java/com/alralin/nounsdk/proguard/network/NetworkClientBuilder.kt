package com.alralin.nounsdk.proguard.network

import com.alralin.nounsdk.proguard.lizard.LizardConfig

class NetworkClientBuilder {
    private var project: String = ""
    private var client: NetworkClient? = null
    private var timeout: Long = 0L
    private var sdkVersion: String = ""

    fun name(project: String): NetworkClientBuilder = apply { this.project = project }

    fun client(client: NetworkClient): NetworkClientBuilder = apply { this.client = client }

    fun timeout(timeout: Long): NetworkClientBuilder = apply { this.timeout = timeout }

    fun version(sdkVersion: String): NetworkClientBuilder = apply { this.sdkVersion = sdkVersion }

    fun build(): LizardConfig {
        val networkClient = client ?: throw IllegalStateException("lizard needs a network client")
        return LizardConfig(project, sdkVersion, networkClient, timeout)
    }
}

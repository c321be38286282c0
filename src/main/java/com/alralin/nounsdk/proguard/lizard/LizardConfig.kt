package com.alralin.nounsdk.proguard.lizard

import com.alralin.nounsdk.proguard.network.NetworkClient

class LizardConfig(
    val project: String,
    val sdkVersion: String,
    val networkClient: NetworkClient,
    val timeout: Long
)

package com.alralin.nounsdk.proguard.events

import com.alralin.nounsdk.proguard.auth.AuthEvent

class RefreshTokenEvent(
    val openId: String?,
    val accessToken: String?,
    val isRefreshResult: Boolean
) : AuthEvent()

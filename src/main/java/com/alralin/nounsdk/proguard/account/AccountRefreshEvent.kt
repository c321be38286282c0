package com.alralin.nounsdk.proguard.account

import com.alralin.nounsdk.proguard.auth.AuthEvent

class AccountRefreshEvent : AuthEvent()

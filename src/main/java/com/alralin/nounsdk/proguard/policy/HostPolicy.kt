package com.alralin.nounsdk.proguard.policy

import android.content.Context

interface HostPolicy {
    fun isAllowed(context: Context?): Boolean
}

package com.alralin.nounsdk.proguard.bridge

import android.content.Context

interface HostCallback {
    fun onResult(code: Int, msg: String?, result: Result?)

    fun isEnabled(): Boolean

    fun isReady(context: Context?): Boolean

    class Result(val data: Map<String, Any?>? = null)
}

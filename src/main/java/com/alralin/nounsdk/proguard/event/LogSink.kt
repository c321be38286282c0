package com.alralin.nounsdk.proguard.event

/**
 * Where the SDK's own log lines (ALog) go.
 */
interface LogSink {
    fun log(level: Int, tag: String?, msg: String?, throwable: Throwable?)
}

/*
 * Stamps each request with an estimate of the server clock, a hashed random nonce and a value from
 * SecManager.getSign for that estimate. It refines the estimate from the server's x-tt-luckycat-ts
 * response header. The estimate is kept per instance and is taken only from the lowest-latency
 * round trip seen so far.
 */
package com.alralin.nounsdk.proguard.servertime

import android.os.SystemClock
import com.bytedance.alralin.DungeonFlag
import com.bytedance.pangrowth.net.k3.Interceptor
import com.bytedance.pangrowth.net.k3.Response
import com.bytedance.pangrowth.sha256
import com.bytedance.pangrowth.toHexString
import com.alralin.nounsdk.proguard.secmanager.SecManager
import java.io.IOException
import java.util.UUID

class ServerTimeInterceptor : Interceptor {
    private var lastServerTime: Long? = null
    private var lastElapsedTime: Long? = null
    private var minLatency: Long = Long.MAX_VALUE

    /**
     * The server time is taken at the moment of the best response and then advanced by the
     * monotonic clock. The device wall clock is used until a server time has been recorded.
     */
    private fun currentServerTime(): Long {
        val serverTime = lastServerTime
        val elapsedTime = lastElapsedTime
        return if (serverTime != null && elapsedTime != null) {
            serverTime + (SystemClock.elapsedRealtime() - elapsedTime)
        } else {
            System.currentTimeMillis()
        }
    }

    @Throws(IOException::class)
    @DungeonFlag
    override fun intercept(chain: Interceptor.Chain): Response {
        // The monotonic clock is used so that changes to the device clock do not affect the
        // measured latency.
        val t0 = SystemClock.elapsedRealtime()
        val builder = chain.request().newBuilder()
            .b("x-tt-luckycat-ts", currentServerTime().toString())
        val challenge = UUID.randomUUID().toString()
        val n = toHexString(sha256(challenge))
        val request = builder
            .b("x-tt-luckycat-n", n)
            .b("x-tt-luckycat-reward-secret", SecManager.getSign(currentServerTime()))
            .build()
        val response = chain.proceed(request)
        val latency = SystemClock.elapsedRealtime() - t0
        // A missing, blank or non-numeric header gives null and leaves the estimate unchanged.
        val serverTs = response.header("x-tt-luckycat-ts")?.takeIf { it.isNotBlank() }?.toLongOrNull()
        // Only adopt the server time from the fastest round trip seen so far
        if (serverTs != null && latency < minLatency) {
            lastServerTime = serverTs
            // Example: responses with latencies of 300, 500 and 120 ms give the first and third
            // server times, and the 500 ms one is ignored. minLatency never resets.
            lastElapsedTime = SystemClock.elapsedRealtime()
            minLatency = latency
        }
        return response
    }
}

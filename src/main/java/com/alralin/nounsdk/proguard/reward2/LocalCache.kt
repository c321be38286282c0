package com.alralin.nounsdk.proguard.reward2

import java.util.concurrent.ConcurrentHashMap

/**
 * A process-wide cache of values shared between the parts of nounsdk.
 */
object LocalCache {
    private val map: MutableMap<String, Any> = ConcurrentHashMap()

    @JvmStatic
    fun cacheMap(): MutableMap<String, Any> = map
}

/*
 * Keeps a process-wide registry from interface classes to implementations, with a separate default
 * map consulted only when no explicit entry exists. Lookups go through the lazily created
 * singleton and return null when neither map holds the class.
 */
package com.alralin.nounsdk.api

import java.util.HashMap

class ServiceManager private constructor() {

    private val serviceMap: MutableMap<Class<*>, Any?> = HashMap()
    private val defaultServiceMap: MutableMap<Class<*>, Any?> = HashMap()

    fun <T> registerService(serviceInterface: Class<T>, serviceImpl: T?) {
        // A null implementation is ignored, leaving any earlier registration in place.
        if (serviceImpl != null) {
            serviceMap[serviceInterface] = serviceImpl
        }
    }

    fun <T : Any> registerDefaultService(serviceInterface: Class<T>, serviceDefault: T) {
        defaultServiceMap[serviceInterface] = serviceDefault
    }

    fun <T> getService(serviceInterface: Class<T>): T? {
        val service = if (serviceMap.containsKey(serviceInterface)) {
            serviceMap[serviceInterface]
        } else {
            defaultServiceMap[serviceInterface]
        }
        return service as? T
    }

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceManager()
        }
    }
}

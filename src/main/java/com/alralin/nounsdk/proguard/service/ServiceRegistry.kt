/*
 * Maps string keys to services. An empty key is ignored, and a repeated key replaces the earlier
 * service.
 */
package com.alralin.nounsdk.proguard.service

object ServiceRegistry {
    private val services = HashMap<String, Service>()

    fun register(key: String, service: Service) {
        if (key.isEmpty()) return
        services[key] = service
    }
}

package com.alralin.nounsdk.proguard.network

/**
 * A network answer: whether it succeeded, its headers and its parsed body.
 */
class NetworkResponse<T>(
    val success: Boolean,
    val headers: Map<String, String>?,
    val body: T?
)

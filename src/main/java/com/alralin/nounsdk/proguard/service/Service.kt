/*
 * Marker interface with no members. Its empty companion allows extension functions on
 * Service.Companion.
 */
package com.alralin.nounsdk.proguard.service

interface Service {
    companion object
}

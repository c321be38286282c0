/*
 * Callback contract whose implementers receive a BusEvent through onBusEvent.
 */
package com.alralin.nounsdk.proguard.bus

interface BusEventListener {
    fun onBusEvent(event: BusEvent)
}

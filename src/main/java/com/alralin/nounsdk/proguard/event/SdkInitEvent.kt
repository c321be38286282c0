package com.alralin.nounsdk.proguard.event

import com.alralin.nounsdk.proguard.bus.BusEvent

class SdkInitEvent(private val success: Boolean) : BusEvent() {
    fun isSuccess(): Boolean = success
}

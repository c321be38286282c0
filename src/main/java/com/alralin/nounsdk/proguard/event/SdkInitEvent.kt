package com.alralin.nounsdk.proguard.event

import com.alralin.nounsdk.proguard.bus.BusEvent2

class SdkInitEvent(private val success: Boolean) : BusEvent2() {
    fun isSuccess(): Boolean = success
}

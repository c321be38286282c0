package com.alralin.nounsdk.proguard.event

import com.alralin.nounsdk.proguard.bus.BusEvent

class CategoryEvent(private val category: String) : BusEvent() {
    fun category(): String = category
}

package com.alralin.nounsdk.proguard.event

import com.alralin.nounsdk.proguard.bus.BusEvent2

class CategoryEvent(private val category: String) : BusEvent2() {
    fun category(): String = category
}

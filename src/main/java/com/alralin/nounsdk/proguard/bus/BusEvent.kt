package com.alralin.nounsdk.proguard.bus

import java.util.Locale

open class BusEvent {
    private var enqueuedTime: Long = 0
    private var dispatchedTime: Long = 0
    private var waiting: Boolean = true

    fun isWaiting(): Boolean {
        return waiting
    }

    fun markDispatched() {
        if (dispatchedTime == 0L) {
            dispatchedTime = System.currentTimeMillis()
        }
    }

    override fun toString(): String {
        return String.format(Locale.getDefault(), "(:IN-QUEUE %d)", dispatchedTime - enqueuedTime)
    }
}

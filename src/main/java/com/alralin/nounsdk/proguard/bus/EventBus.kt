package com.alralin.nounsdk.proguard.bus

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The in-process bus of nounsdk: events are delivered to the registered listeners on the main thread.
 */
class EventBus private constructor() {
    private val listeners = CopyOnWriteArrayList<BusEventListener>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun register(listener: BusEventListener) {
        listeners.addIfAbsent(listener)
    }

    fun unregister(listener: BusEventListener) {
        listeners.remove(listener)
    }

    fun post(event: BusEvent) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event)
        } else {
            mainHandler.post { dispatch(event) }
        }
    }

    private fun dispatch(event: BusEvent) {
        event.markDispatched()
        for (listener in listeners) {
            listener.onBusEvent(event)
        }
    }

    companion object {
        private val bus = EventBus()

        @JvmStatic
        fun getBus(): EventBus = bus
    }
}

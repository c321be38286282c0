/*
 * Holds weak references to Tickable listeners. A timer, started on first access to the object,
 * posts a notifier to the UI thread every 1800 ms, and the notifier calls tick() on each listener
 * that is still reachable.
 */
package com.alralin.nounsdk.proguard.ticker

import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

object TickRegistry {

    private val callbacks:MutableList<WeakReference<Tickable>> = mutableListOf()

    init {
        Timer().schedule(object : TimerTask() {
            override fun run() {
                ThreadPlus.runInUIThread(TickNotifier)
            }
        }, 0L, 1800L)
    }

    fun register(shinable: Tickable){
        callbacks.add(WeakReference(shinable))
    }

    private object TickNotifier : Runnable{
        override fun run() {
            // Collecting live referents first means a tick() that registers another listener does
            // not alter the list being iterated.
            val toNotify:List<Tickable> = callbacks.mapNotNull { it.get() }
            toNotify.forEach { it.tick() }
        }
    }
}

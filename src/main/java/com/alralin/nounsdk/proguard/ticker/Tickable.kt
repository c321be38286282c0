/*
 * A single-method listener that TickRegistry calls on the UI thread on each timer tick.
 */
package com.alralin.nounsdk.proguard.ticker

fun interface Tickable {
    fun tick()
}

/*
 * Holds one process-wide mutable flag, which is false until a caller sets it.
 */
package com.alralin.nounsdk.proguard.ad

/**
 * 激励广告全局控制
 */
object AdSwitch {
    var enabled = false

}

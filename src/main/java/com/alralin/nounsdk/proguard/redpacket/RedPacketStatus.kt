/*
 * Exposes four status codes, 0 through 3, through @JvmStatic getters so Java callers can read them
 * as static methods.
 */
package com.alralin.nounsdk.proguard.redpacket

object RedPacketStatus {
    private val STATUS_NONE = 0
    private val STATUS_ONE = 1
    private val STATUS_TWO = 2
    private val STATUS_THREE = 3

    @JvmStatic
    val statusNone: Int
        get() = STATUS_NONE

    @JvmStatic
    val statusOne: Int
        get() = STATUS_ONE

    @JvmStatic
    val statusTwo: Int
        get() = STATUS_TWO

    @JvmStatic
    val statusThree: Int
        get() = STATUS_THREE
}

/*
 * Times returned by the treasure task, read from CurTime and NextTime, or 0 when absent.
 */
package com.alralin.nounsdk.proguard.treasure

data class TreasureDetail(
    val curTime: Long,
    val nextTime: Long,
)

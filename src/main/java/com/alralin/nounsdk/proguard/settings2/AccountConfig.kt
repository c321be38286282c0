/*
 * Holds supported modes as integers; the default list is the single value 0.
 */
package com.alralin.nounsdk.proguard.settings2

data class AccountConfig(
    val supportMode: List<Int> = listOf(0)
)

/*
 * Holds one popup's display fields, with type taken from the item's key.
 */
package com.alralin.nounsdk.proguard.ce

data class PushEntity(
    val type: String,
    val delay: Int,
    val showTime: Int,
    val title: String,
    val content: String,
    val btn: String,
    val schema: String,
    val icon: String?
)

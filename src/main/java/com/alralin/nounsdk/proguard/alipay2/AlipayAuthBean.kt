/*
 * Immutable value pairing an auth code with the userId it belongs to.
 */
package com.alralin.nounsdk.proguard.alipay2

data class AlipayAuthBean(
    val authCode: String,
    val userId: String
)

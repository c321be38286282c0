/*
 * Immutable data holder: completion and last flags, level, amount, withdraw key and two display
 * texts.
 */
package com.alralin.nounsdk.proguard.cash

data class TakeCash(
  val isDone: Boolean, val level: Int, val amount: Int, val isLast: Boolean,
  val withdrawKey: String, val desc: String, val tips: String
)

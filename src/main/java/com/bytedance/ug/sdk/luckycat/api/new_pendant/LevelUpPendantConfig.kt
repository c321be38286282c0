/*
 * Holds only the host Activity, handed to PendantConfig, and an entry string.
 */
package com.bytedance.ug.sdk.luckycat.api.new_pendant

import android.app.Activity

data class LevelUpPendantConfig(
  override val context: Activity,
  val enterFrom: String = "",
): PendantConfig(context)

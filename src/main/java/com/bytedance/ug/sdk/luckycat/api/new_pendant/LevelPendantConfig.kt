/*
 * Value settings for a level pendant: host Activity, height defaulting to -1, LIGHT style and
 * entry string.
 */
package com.bytedance.ug.sdk.luckycat.api.new_pendant

import android.app.Activity

data class LevelPendantConfig(
  override val context: Activity,
  val heightInPixel: Int = -1,
  val style: PendantStyle = PendantStyle.LIGHT,
  val enterFrom: String = "",
) : PendantConfig(context)

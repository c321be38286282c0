package com.bytedance.ug.sdk.luckycat.api.new_pendant

import android.app.Activity

data class AppPendantConfig(
    override val context: Activity,
    val taskKey: String,
) : PendantConfig(context)

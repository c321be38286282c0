package com.bytedance.ug.sdk.luckycat.api.new_pendant

import android.app.Activity

open class PendantConfig(open val context: Activity)

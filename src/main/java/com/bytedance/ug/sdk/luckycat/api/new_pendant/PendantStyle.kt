package com.bytedance.ug.sdk.luckycat.api.new_pendant

enum class PendantStyle {
    LIGHT,
    DARK
}

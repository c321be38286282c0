package com.bytedance.ug.sdk.luckycat.api.model

enum class MoneyType {
    GOLD,
    RMB
}

package com.bytedance.ug.sdk.luckycat.api.push

enum class DismissType {
    CLICK,
    NORMAL
}

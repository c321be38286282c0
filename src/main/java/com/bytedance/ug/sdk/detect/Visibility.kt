package com.bytedance.ug.sdk.detect

enum class Visibility(val value: Int) {
    PUBLIC(0),
    INTERNAL(1)
}

package com.bytedance.ug.sdk.detect.ui

enum class Level {
    FATAL,
    ERROR
}

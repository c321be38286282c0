package com.alralin.nounsdk.proguard.reward

enum class GuideDisplayMode {
    ONLY_ONCE,
    ALWAYS
}

package com.alralin.nounsdk.proguard.strategy

enum class CharStrategyType {
    SCROLL_DOWN,
    SCROLL_UP
}

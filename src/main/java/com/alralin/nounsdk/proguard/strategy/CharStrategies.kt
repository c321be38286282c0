package com.alralin.nounsdk.proguard.strategy

object CharStrategies {
    @JvmStatic
    fun create(type: CharStrategyType): CharStrategy = CharStrategy(type, 1.0)

    @JvmStatic
    fun of(type: CharStrategyType): CharStrategy = create(type)

    @JvmStatic
    fun create(speedRatio: Double): CharStrategy = CharStrategy(CharStrategyType.SCROLL_DOWN, speedRatio)
}

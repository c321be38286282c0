package com.alralin.nounsdk.proguard.strategy

class CharStrategy(val type: CharStrategyType, val speedRatio: Double)

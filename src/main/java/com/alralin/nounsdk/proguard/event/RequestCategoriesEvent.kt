package com.alralin.nounsdk.proguard.event

import com.alralin.nounsdk.proguard.bus.BusEvent2
import com.alralin.nounsdk.proguard.reward.GuideStep

class RequestCategoriesEvent(private val step: GuideStep) : BusEvent2() {
    fun getStep(): GuideStep = step
}

package com.alralin.nounsdk.proguard.event

import com.alralin.nounsdk.proguard.bus.BusEvent
import com.alralin.nounsdk.proguard.reward.GuideStep

class RequestCategoriesEvent(private val step: GuideStep) : BusEvent() {
    fun getStep(): GuideStep = step
}

package com.alralin.nounsdk.proguard.reward

interface GuideEndCallback {
    fun onStepEnd(step: GuideStep)
}

package com.alralin.nounsdk.proguard.reward

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Runs guide steps one after another on an activity. A step with [GuideDisplayMode.ONLY_ONCE] is not taken once its
 * key is marked shown in [GuideStateStore] when it is added; a flag set to false (e.g. "resumed") stops the remaining
 * steps.
 */
class GuideManager(activity: Activity) {
    private val activityRef = WeakReference(activity)
    private val steps = ArrayList<GuideStep>()
    private val flags = HashMap<String, Boolean>()
    private var started = false
    private var running = false

    fun addStep(step: GuideStep): GuideManager {
        if (step.getDisplayMode() == GuideDisplayMode.ONLY_ONCE && GuideStateStore.isShown(step.getKey())) {
            return this
        }
        steps.add(step)
        if (started && !running) {
            next()
        }
        return this
    }

    fun setFlag(name: String, value: Boolean) {
        flags[name] = value
    }

    fun start() {
        if (started) {
            return
        }
        started = true
        next()
    }

    private fun next() {
        running = false
        if (flags.values.any { !it }) {
            return
        }
        val activity = activityRef.get() ?: return
        if (activity.isFinishing) {
            return
        }
        while (steps.isNotEmpty()) {
            val step = steps.removeAt(0)
            running = true
            step.show(activity, object : GuideEndCallback {
                override fun onStepEnd(step: GuideStep) {
                    next()
                }
            })
            return
        }
    }
}

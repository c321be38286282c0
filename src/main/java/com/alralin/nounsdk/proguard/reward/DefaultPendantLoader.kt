package com.alralin.nounsdk.proguard.reward

import android.app.Activity

/**
 * The first step of the home guide: it holds the pendant the following steps point at (none by default) and ends
 * at once.
 */
class DefaultPendantLoader : GuideStep() {
    val pendant: Any?
        get() = pendantOf()

    override fun show(activity: Activity, callback: GuideEndCallback) {
        callback.onStepEnd(this)
    }
}

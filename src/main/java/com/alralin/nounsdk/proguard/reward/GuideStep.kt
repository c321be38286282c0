package com.alralin.nounsdk.proguard.reward

import android.app.Activity

/**
 * One step of a guide sequence run by [GuideManager]. A step is known by its key ([getKey], by default [id]) and
 * shown according to its display mode ([getDisplayMode], by default [frequency]).
 */
abstract class GuideStep {
    private var stepKey: String? = null
    private var pendantRef: Any? = null

    open val id: String
        get() = javaClass.name

    open val frequency: GuideDisplayMode
        get() = GuideDisplayMode.ALWAYS

    open fun getKey(): String = stepKey ?: id

    fun setKey(key: String) {
        stepKey = key
    }

    open fun getDisplayMode(): GuideDisplayMode = frequency

    fun setPendant(pendant: Any?) {
        pendantRef = pendant
    }

    protected fun pendantOf(): Any? = pendantRef

    abstract fun show(activity: Activity, callback: GuideEndCallback)
}

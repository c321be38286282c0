package com.alralin.nounsdk.proguard.reward

import android.content.Context
import com.alralin.nounsdk.proguard.monitor.AppContextHolder

/**
 * Which guides have been shown, kept in SharedPreferences.
 */
object GuideStateStore {
    private const val SP_NAME = "noun_guide_state"
    private const val STEP_KEY = "noun_guide_step_task_timer"
    private const val GUIDE_KEY = "noun_guide_feed_overlay"
    private const val TAP_KEY = "noun_guide_tap_wallet"

    fun getStepKey(): String = STEP_KEY

    fun getGuideKey(): String = GUIDE_KEY

    fun key(): String = TAP_KEY

    fun isShown(key: String): Boolean {
        return AppContextHolder.getContext()
            ?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            ?.getBoolean(key, false) ?: false
    }

    fun setShown(key: String, shown: Boolean) {
        AppContextHolder.getContext()
            ?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            ?.edit()?.putBoolean(key, shown)?.apply()
    }

    fun save(key: String, shown: Boolean) {
        setShown(key, shown)
    }
}

/*
 * Callback that ExperimentConfig fires once settings exist or are applied.
 */
package com.alralin.nounsdk.proguard.adcontrol

interface SettingsListener {
    fun onSettingsReady()
}

/*
 * Four stage constants whose ordinals follow the order INIT, DEV, POLL, H5.
 */
package com.alralin.nounsdk.proguard.config2

enum class ConfigStage {
    INIT, DEV, POLL, H5
}

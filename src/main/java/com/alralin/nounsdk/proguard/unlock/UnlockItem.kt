package com.alralin.nounsdk.proguard.unlock

/**
 * One episode of the episode picker.
 */
data class UnlockItem(val index: Int)

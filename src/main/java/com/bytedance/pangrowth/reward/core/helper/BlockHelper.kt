package com.bytedance.pangrowth.reward.core.helper

object BlockHelper {
    @Volatile
    private var block: Boolean = false

    fun isBlock(): Boolean = block

    internal fun update(isBlock: Boolean) {
        block = isBlock
    }
}

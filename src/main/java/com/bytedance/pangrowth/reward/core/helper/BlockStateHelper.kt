package com.bytedance.pangrowth.reward.core.helper

object BlockStateHelper {
    fun setBlock(isBlock: Boolean) {
        BlockHelper.update(isBlock)
    }
}

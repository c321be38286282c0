package com.bytedance.alralin.ad

interface RewardAdCallback {
    fun onRewardVerify(isVerify: Boolean)

    fun onError(code: Int, msg: String?)
}

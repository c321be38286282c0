package com.alralin.nounsdk.proguard.ad

import org.json.JSONObject

/**
 * onClosed and onExtraReward follow the result of each reward request. onAllDone fires once
 * nothing is pending.
 */
abstract class ExtendedAdListener : AdListener() {
    /**
     * @param awardAgain 该广告是否是二次验证
     */
    open fun onClosed(awardAgain:Boolean) {}

    /**
     * 广告全流程播放结束
     * @param rewarded 是否获得奖励，与是否正常关闭无关
     * @param rewardGranted 是否奖励发放成功
     */
    open fun onAllDone(rewarded: Boolean, rewardGranted: Boolean) {}

    open fun onExtraReward(awardAgain: Boolean, rewardExt: JSONObject?) {}
}

package com.alralin.nounsdk.proguard.ad

import org.json.JSONObject

/**
 * 激励回调接口
 */
abstract class AdListener {

    /**
     * 激励视频有奖励时被调用
     */
    open fun onRewarded(awardAgain: Boolean, rewardExt: JSONObject?) {
    }

    /**
     * 激励视频广告播放结束或失败时被调用
     */
    open fun onFailed(awardAgain: Boolean, rewardExt: JSONObject?) {
    }

}

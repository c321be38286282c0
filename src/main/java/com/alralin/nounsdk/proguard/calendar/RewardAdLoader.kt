/*
 * Asks the LuckyCat config manager to load a rewarded video ad for the given rit. It uses the
 * manager's own context and an empty JSON object as extra data. Both callback methods are empty,
 * so the caller gets no success or failure result.
 */
package com.alralin.nounsdk.proguard.calendar

import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONObject

object RewardAdLoader {

    @JvmStatic
    fun requestRewardAd(rit: String) {
        LuckyCatConfigManager.getInstance().loadExcitingVideoAd(
            LuckyCatConfigManager.getInstance().context, rit, JSONObject(), object : IRewardVideoAdCallback {
                override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {}
                override fun onRewardSuccess(rewardData: RewardData) {}
            })
    }

}

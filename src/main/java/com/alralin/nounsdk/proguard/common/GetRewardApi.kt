/*
 * Starts reward requests off the main thread and turns a reward response JSON into a
 * CurrentRewardData. getReward wraps the request, parser and callback in a RewardRequestTask and
 * submits it to ThreadPlus. That task uses the shared TAG, the main-looper handler and
 * parseRewardData from here, so its results reach the callback on the main thread.
 */
package com.alralin.nounsdk.proguard.common

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.UserLevel
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import org.json.JSONException
import org.json.JSONObject

object GetRewardApi {
    internal val TAG = "GetRewardApiV2"
    /**
     * RewardRequestTask posts every callback through this handler, so results arrive on the main
     * thread.
     */
    internal var handler = Handler(Looper.getMainLooper())

    fun <T> getReward(
        request: GetRewardRequest,
        parser: RewardParser<T>,
        callback: RewardCallback<T>
    ) {
        Logger.d(TAG, "getReward $request")
        ThreadPlus.submitRunnable(com.alralin.nounsdk.proguard.common.RewardRequestTask<T>(request, parser, callback))
    }

    @Throws(JSONException::class)
    fun parseRewardData(json: JSONObject?): CurrentRewardData? {
        if (json == null) {
            return null
        }
        // Both keys are required; a response missing either gives null rather than zero amounts.
        if (!json.has("reward_data_list") || !json.has("user_data")) {
            return null
        }
        var gold = 0;
        var rmb = 0;
        // -1 marks "no display value seen", because 0 is a valid display amount.
        var displayGold: Int = -1;
        var displayRmb: Int = -1;
        val rewardDataList = json.optJSONArray("reward_data_list")
        if (rewardDataList != null) {
            for (i in 0 until rewardDataList.length()) {
                // Entries that are not objects are skipped, and a later entry of the same type
                // overwrites an earlier one.
                val temp = rewardDataList.get(i)
                if (temp is JSONObject) {
                    if (temp.optString("reward_type") == "rmb") {
                        rmb = temp.optInt("reward_amount")
                    } else if (temp.optString("reward_type") == "gold") {
                        gold = temp.optInt("reward_amount")
                    } else if (temp.optString("reward_type") == "display_gold") {
                        displayGold = temp.optInt("reward_amount")
                    } else if (temp.optString("reward_type") == "display_rmb") {
                        displayRmb = temp.optInt("reward_amount")
                    }
                }
            }
        }
        // display amounts take precedence when present
        if (displayGold >= 0) {
            // E.g. gold 100 with display_gold 80 gives 80; with no display_gold entry, gold stays
            // 100.
            gold = displayGold;
        }
        if (displayRmb >= 0) {
            rmb = displayRmb;
        }
        // Stays null when user_data is not an object; missing fields inside it default to 0 or ""
        // through the opt getters.
        var userLevel: UserLevel? = null
        val userDataObj = json.optJSONObject("user_data")
        if (userDataObj != null) {
            val level = userDataObj.optInt("level")
            val currentExp = userDataObj.optLong("current_exp")
            val nextLevelExp = userDataObj.optLong("next_level_exp")
            val activeLastDay = userDataObj.optInt("active_last_day")
            val withdrawUrl = userDataObj.optString("withdraw_url")
            val activeDesc = userDataObj.optString("active_desc")
            userLevel = UserLevel(level, currentExp, nextLevelExp, activeLastDay, withdrawUrl, activeDesc)
        }
        return CurrentRewardData(gold, rmb, userLevel)
    }

}

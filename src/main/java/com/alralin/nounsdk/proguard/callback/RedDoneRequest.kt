/*
 * Requests completion of the newbie_redpack task through GetRewardApi and turns the response into
 * a RedPacketModel. fetchRedDoneTask supplies the fixed task key and the caller's URL parameters.
 * RedDoneParser maps the reward, task_done_popup, redpack and reward_data_list sections of the
 * JSON onto the model's fields. RedDoneCallback wraps the caller's callback so that one specific
 * error code reaches the caller as a success.
 */
package com.alralin.nounsdk.proguard.callback

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils
import com.alralin.nounsdk.proguard.common.GetRewardApi
import com.alralin.nounsdk.proguard.common.GetRewardRequest
import com.alralin.nounsdk.proguard.common.RewardCallback
import com.alralin.nounsdk.proguard.common.RewardParser
import com.alralin.nounsdk.proguard.model2.RedPacketModel
import org.json.JSONObject

object RedDoneRequest {

    private val TAG = "RedDoneApi"
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The caller's map is passed on as the URL parameters while the task key stays fixed, so
     * callers cannot choose a different task through this method.
     */
    fun fetchRedDoneTask(hashMap: Map<String,String>,callback: RewardCallback<RedPacketModel>){
        GetRewardApi.getReward(
            GetRewardRequest(
                taskKey = "newbie_redpack",
                urlParams = hashMap,
            ),
            RedDoneParser(),
            RedDoneCallback(callback),
        )
    }

    class RedDoneParser : RewardParser<RedPacketModel>{
        override fun parse(json: JSONObject): RedPacketModel {
            return parseRedDoneData(json)
        }

        /**
         * The JSON lookups use opt getters with fallbacks, so a missing section or key yields an
         * empty string or 0 in the model instead of an exception.
         */
        fun parseRedDoneData(data: JSONObject) : RedPacketModel{
            val reward = data.optJSONObject("reward")
            val rewardType = reward?.optString("type") ?: ""
            val rewardAmount = reward?.optInt("amount") ?: 0

            val popup = data.optJSONObject("task_done_popup")
            val popupAmount = popup?.optInt("amount") ?: 0
            val popupRit = ResponseUtils.getRit(popup) ?: 0
            val popupAdTaskKey = popup?.optString("ad_task_key")
            val popupDisplayBtn = popup?.optString("display_btn") ?: ""
            val popupDisplayUnit = popup?.optString("display_unit") ?: ""
            val popupDisplayTag = popup?.optString("display_tag") ?: ""
            val popupDisplayTitleFirst = popup?.optString("display_title_first") ?: ""
            val popupRewardType = popup?.optString("reward_type") ?: ""
            val popupTaskStrategyType = popup?.optInt("task_strategy_type") ?: 0

            val redpack = data.optJSONObject("redpack")
            val withdraw = redpack?.optJSONObject("withdraw")
            // The button text comes from withdraw.display_title when that is non-empty, and then
            // the popup's display tag is cleared; otherwise the popup's display_btn is used and
            // its tag is kept. For example, an empty display_title with display_btn "Open" gives
            // the button "Open" and keeps the popup tag.
            var withdrawDisplayBtn = withdraw?.optString("display_title") ?: ""
            var redpackDisplayTag = popupDisplayTag
            if (withdrawDisplayBtn!!.isNotEmpty()){
                redpackDisplayTag = ""
            }
            else{
                withdrawDisplayBtn = popupDisplayBtn //display_btn
            }

            // withdrawTaskKey is read from the withdraw object's display_btn field, not from a
            // task_key field.
            val withdrawTaskKey = withdraw?.optString("display_btn") ?: ""
            var taskKey1 = ""
            var cashAmount1 = 0
            var taskKey2 = ""
            var cashAmount2 = 0
            // Only the first two take_cash_list entries are read, into the 1 and 2 slots; further
            // entries are ignored, and an entry that is not an object leaves its slot at "" and 0.
            val takeCashList = redpack?.optJSONArray("take_cash_list")
            if (takeCashList != null){
                Logger.d(TAG,"take_cash_list: ${takeCashList}")
                for (i in 0 until takeCashList.length()){
                    when(i){
                        0 ->{
                            val taskKey = takeCashList.optJSONObject(0)
                            if (taskKey != null){
                                taskKey1 = taskKey!!.optString("task_key")
                                cashAmount1 = taskKey!!.optInt("cash_amount")
                            }
                        }
                        1 ->{
                            val taskKey = takeCashList.optJSONObject(1)
                            if (taskKey != null){
                                taskKey2 = taskKey!!.optString("task_key")
                                cashAmount2 = taskKey!!.optInt("cash_amount")
                            }
                        }
                        else ->{
                        }
                    }
                }
            }

            var displayRmb = 0
            var displayGold = 0


            // Only display_gold and display_rmb entries set model fields, and when a type repeats
            // the last entry wins.
            val rewardDataList = data.optJSONArray("reward_data_list")
            if (rewardDataList != null){
                for (i in 0 until rewardDataList.length()){
                    val data = rewardDataList.optJSONObject(i)
                    if (data != null){
                        val rewardType = data!!.optString("reward_type")
                        when(rewardType){
                            "rmb" ->{
                                val rewardAmount = data.optInt("reward_amount")
                            }
                            "gold" ->{
                                val rewardAmount = data.optInt("reward_amount")
                            }
                            "display_gold" ->{
                                val rewardAmount = data.optInt("reward_amount")
                                displayGold = rewardAmount
                            }
                            "display_rmb" ->{
                                val rewardAmount = data.optInt("reward_amount")
                                displayRmb = rewardAmount
                            }
                            else ->{
                            }
                        }
                    }
                }
            }

            // take_cash_type falls back to 1 both when the key is absent and when redpack itself
            // is missing.
            val takeCashType = redpack?.optInt("take_cash_type",1) ?: 1
            val withdrawRit = ResponseUtils.getRit(withdraw) ?: 0
            // The model is built positionally with 0 and "" as the first two arguments, so this
            // argument order must match RedPacketModel's parameter order.
            return RedPacketModel(0,"",rewardType,rewardAmount,popupAmount,popupRit,popupAdTaskKey ?: "",
                withdrawDisplayBtn,redpackDisplayTag,popupDisplayUnit,popupDisplayTitleFirst,withdrawTaskKey,
                taskKey1,cashAmount1,taskKey2,cashAmount2,takeCashType,withdrawRit,popupRewardType,
                popupTaskStrategyType,displayRmb,displayGold)
        }
    }

    /**
     * Forwards results to the wrapped callback unchanged, except for error code 10009.
     */
    class RedDoneCallback(val callback: RewardCallback<RedPacketModel>):RewardCallback<RedPacketModel>{
        override fun onSuccess(data: RedPacketModel?, currentData: CurrentRewardData?) {
            callback.onSuccess(data, currentData)
        }

        override fun onError(code: Int, msg: String?) {
            // Code 10009 is reported through onSuccess with a model built from that code and a
            // fixed first title, and with null current data, so callers must check the model's
            // code to tell this case apart.
            if (code == 10009){
                callback.onSuccess(RedPacketModel(code, displayTitleFirst = "\u606d\u559c\u53d1\u8d22"), null)
            }else{
                callback.onError(code, msg)
            }
        }
    }
}

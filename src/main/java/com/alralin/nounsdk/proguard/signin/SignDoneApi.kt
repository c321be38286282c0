/*
 * Claims the sign-in reward and turns the response into a SigninDoneModel for a SignDoneCallback.
 * request hands GetRewardApi three things: a sign_in request, a SignDoneParser and a
 * SignDoneListener that wraps the caller's callback. The parser calls toResult, which pairs
 * toDetail's sign-in detail with the toast content that UrlRouter extracts. The listener then
 * routes the parsed model or the error to the callback. toDetail turns missing keys, or any
 * failure thrown while parsing, into a null detail rather than an error.
 */
package com.alralin.nounsdk.proguard.signin

import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils
import com.alralin.nounsdk.proguard.calendar.UrlRouter
import com.alralin.nounsdk.proguard.common.GetRewardApi
import com.alralin.nounsdk.proguard.common.GetRewardRequest
import com.alralin.nounsdk.proguard.common.RewardCallback
import com.alralin.nounsdk.proguard.common.RewardParser
import com.alralin.nounsdk.proguard.signindata.DayReward
import com.alralin.nounsdk.proguard.signindata.SigninDetailModel
import com.alralin.nounsdk.proguard.signindata.SigninDoneModel
import com.alralin.nounsdk.proguard.signindata.TaskPopup
import org.json.JSONObject
import java.util.ArrayList

object SignDoneApi {
    /**
     * 请求领奖接口
     *
     * @param data event_data 参数
     * @param callback 请求结果回调
     */
    fun request(data: JSONObject?, callback: SignDoneCallback) {
        // The task key sent is always the fixed string sign_in, and data, which may be null, goes
        // into the request as given.
        GetRewardApi.getReward(
            GetRewardRequest("sign_in", data),
            SignDoneParser(),
            SignDoneListener(callback)
        )
    }

    /**
     * A model is built even when toDetail yields null, so a malformed sign-in block produces a
     * model with a null detail rather than an error from this parser.
     */
    private fun toResult(data: JSONObject): SigninDoneModel {
        val detail = toDetail(data)
        val content = UrlRouter.parseToastContent(data)
        return SigninDoneModel(detail, content)
    }

    private fun toDetail(data: JSONObject): SigninDetailModel? {
        try {
            // Both keys must sit at the top level of data; otherwise control falls through to
            // return null.
            if (data.has("sign_in_detail") && data.has("task_done_popup")) {
                // 签到类型
                val signInData = data
                var signInType: SigninDetailModel.SigninType =
                    SigninDetailModel.SigninType.DirectSigninType
                val strategy = signInData.optJSONObject("task_strategy")
                // A missing task_strategy leaves type null and keeps DirectSigninType. A
                // task_strategy without type gets optInt's default 0 and so becomes
                // RadicalSigninType. Only 0 and 1 change the type here.
                val type = strategy?.optInt("type")
                when (type) {
                    0 -> signInType =
                        SigninDetailModel.SigninType.RadicalSigninType
                    1 -> signInType =
                        SigninDetailModel.SigninType.LargeRewardSigninType
                }
                // 签到奖励列表
                val list = ArrayList<DayReward>()
                // 签到详情数据，当前签到天数等等
                val detail = signInData.optJSONObject("sign_in_detail")
                // The fallback of 1 applies only when sign_in_detail is not an object; a present
                // object lacking today_day yields optInt's 0, and isToday stays false unless the
                // flag is set.
                val todayDay = detail?.optInt("today_day") ?: 1
                val isToday = detail?.optBoolean("is_today_completed") ?: false
                // 签到奖励的解析
                val rewardArray = detail?.optJSONArray("day_rewards")
                if (rewardArray != null) {
                    // Each element must be a JSONObject; any other element throws
                    // ClassCastException, which the outer catch turns into a null detail for the
                    // whole response.
                    for (i in 0 until rewardArray.length()) {
                        list.add(
                            DayReward(
                                (rewardArray[i] as JSONObject).optInt("reward_amount"),
                                (rewardArray[i] as JSONObject).optString("reward_type")
                            )
                        )
                    }
                }
                // 签到弹窗数据
                val taskDonePopup = signInData.optJSONObject("task_done_popup")
                // Popup fields fall back to an empty string, or 0 for amount, when task_done_popup
                // is not an object; when it is, optString and optInt give the same defaults for
                // absent keys.
                val adTaskKey = taskDonePopup?.optString("ad_task_key") ?: ""
                // getRit's result is kept as text, with null giving an empty string.
                val adRit = ResponseUtils.getRit(taskDonePopup)?.toString() ?: ""
                val adRewardType = taskDonePopup?.optString("reward_type") ?: ""
                val adRewardAmount = taskDonePopup?.optInt("amount") ?: 0
                val displayBtn = taskDonePopup?.optString("display_btn") ?: ""
                val displayTitleFirst = taskDonePopup?.optString("display_title_first") ?: ""
                val displayTitleSecond = taskDonePopup?.optString("display_title_second") ?: ""
                val displayTitleThird = taskDonePopup?.optString("display_title_third") ?: ""
                // Argument order follows TaskPopup's constructor: rit before task key, then reward
                // type, amount, button text and the three title lines.
                val taskPopup = TaskPopup(
                    adRit,
                    adTaskKey,
                    adRewardType,
                    adRewardAmount,
                    displayBtn,
                    displayTitleFirst,
                    displayTitleSecond,
                    displayTitleThird
                )
                return SigninDetailModel(isToday, list, todayDay, signInType, taskPopup)
            }
        } catch (e: Throwable) {
            // Any Throwable, including the element casts above, is logged and swallowed, so
            // callers see null instead of an exception.
            Logger.d("SigninDoneApi", "parse error", e)
        }
        return null
    }

    /**
     * Adapter that lets GetRewardApi parse the response through toResult.
     */
    private class SignDoneParser : RewardParser<SigninDoneModel> {
        override fun parse(data: JSONObject): SigninDoneModel {
            return SignDoneApi.toResult(data)
        }
    }

    private class SignDoneListener(private val callback: SignDoneCallback) :
        RewardCallback<SigninDoneModel> {
        /**
         * A null result is reported as error 90005 with an empty message.
         */
        override fun onSuccess(result: SigninDoneModel?, data: CurrentRewardData?) {
            if (result != null) {
                callback.onSuccess(result)
            } else {
                callback.onError(90005, "")
            }
        }

        /**
         * Errors from GetRewardApi pass through with code and message unchanged.
         */
        override fun onError(errCode: Int, errMsg: String?) {
            callback.onError(errCode, errMsg)
        }
    }
}

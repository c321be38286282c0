/*
 * Fetches the sign-in task detail from the configured host and parses it into a SigninDetailModel.
 * fetch submits a FetchTask through ThreadPlus. That task builds the request URL, issues a GET
 * through LuckyCatConfigManager, checks the response envelope and calls parseDetail on its data
 * node. Results and errors are handed back through mainHandler, so SignInCallback methods run on
 * the main looper. parseDetail is public and returns null instead of throwing, so any data node
 * holding a tasks array can be passed to it.
 */
package com.alralin.nounsdk.proguard.signin

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.signindata.DayReward
import com.alralin.nounsdk.proguard.signindata.SigninDetailModel
import com.alralin.nounsdk.proguard.signindata.TaskPopup
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

object SignInDetailApi {

    /**
     * Bound to the main looper when the object initialises; every normal outcome of FetchTask is
     * posted through it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns at once; the callback fires later from mainHandler, and nothing here cancels or
     * merges concurrent fetches.
     */
    fun fetch(callback: SignInCallback) {
        ThreadPlus.submitRunnable(FetchTask(callback))
    }

    /**
     * 解析签到详情数据
     *
     * @param data data节点
     */
    fun parseDetail(data: JSONObject): SigninDetailModel? {
        try {
            // 从tasks节点找出task_key对应签到任务
            val taskArray = data.optJSONArray("tasks")
            var signinTask: JSONObject? = null
            // If several tasks carry task_key sign_in, the last one wins, because the loop does
            // not break on a match.
            if (taskArray != null && taskArray.length() > 0) {
                for (i in 0 until taskArray.length()) {
                    // A non-object element throws ClassCastException, caught below, which makes
                    // the whole result null.
                    val task = taskArray[i] as JSONObject
                    if (task.optString("task_key") == "sign_in") {
                        signinTask = task
                    }
                }
            }
            // Without a sign_in task the let block is skipped and the method returns null.
            signinTask?.let { task ->
                // 读取server_extra中的签到数据，没有这部分数据认为异常
                val signInData = task.optJSONObject("server_extra")
                // server_extra must be an object holding both sign_in_detail and task_done_popup;
                // otherwise null is returned.
                if (signInData != null && signInData.has("sign_in_detail") && signInData.has(
                        "task_done_popup"
                    )
                ) {
                    // 签到类型
                    var signInType: SigninDetailModel.SigninType =
                        SigninDetailModel.SigninType.DirectSigninType
                    val strategy = signInData.optJSONObject("task_strategy")
                    // Mapping is 0 to Radical, 1 to LargeReward and 3 to Noun. Any other value,
                    // such as 2, and a missing task_strategy both keep DirectSigninType. A
                    // task_strategy object without type reads as 0 and so becomes
                    // RadicalSigninType.
                    val type = strategy?.optInt("type")
                    when (type) {
                        0 -> signInType =
                            SigninDetailModel.SigninType.RadicalSigninType
                        1 -> signInType =
                            SigninDetailModel.SigninType.LargeRewardSigninType
                        3 -> signInType =
                            SigninDetailModel.SigninType.NounSigninType
                    }
                    // 签到奖励列表
                    val list = ArrayList<DayReward>()
                    // 签到详情数据，当前签到天数等等
                    val detail = signInData.optJSONObject("sign_in_detail")
                    // The default 1 is used only when sign_in_detail is not an object; an object
                    // without today_day yields 0 from optInt.
                    val todayDay = detail?.optInt("today_day") ?: 1
                    val isToday = detail?.optBoolean("is_today_completed") ?: false
                    // 签到奖励的解析
                    val rewardArray = detail?.optJSONArray("day_rewards")
                    // Rewards keep array order. For example, entries {reward_amount 10,
                    // reward_type coin} and {reward_amount 20} give DayReward(10, coin) and then
                    // DayReward(20, empty string), since optInt and optString default to 0 and
                    // empty.
                    if (rewardArray != null) {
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
                    // Popup fields default to empty strings, and amount to 0, both when
                    // task_done_popup is absent and when a key is missing.
                    val adTaskKey = taskDonePopup?.optString("ad_task_key") ?: ""
                    val adRit = ResponseUtils.getRit(taskDonePopup)?.toString() ?: ""
                    val adRewardType = taskDonePopup?.optString("reward_type") ?: ""
                    val adRewardAmount = taskDonePopup?.optInt("amount") ?: 0
                    val displayBtn = taskDonePopup?.optString("display_btn") ?: ""
                    val displayTitleFirst = taskDonePopup?.optString("display_title_first") ?: ""
                    val displayTitleSecond = taskDonePopup?.optString("display_title_second") ?: ""
                    val displayTitleThird = taskDonePopup?.optString("display_title_third") ?: ""
                    // 从 玩法配置 中获取跳转链接
                    val taskPlayConf = task.optJSONObject("task_play_conf")
                    val pendantJumpUrl = taskPlayConf?.optString("play_url") ?: ""

                    // 从 展示配置 中获取图标配置信息
                    val taskShowConf = task.optJSONObject("task_show_conf")
                    val pendantIconUrl = taskShowConf?.optString("icon_url") ?: ""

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
                    // The icon URL comes before the jump URL in the trailing constructor
                    // arguments.
                    return SigninDetailModel(isToday, list, todayDay, signInType, taskPopup,
                        pendantIconUrl, pendantJumpUrl)
                }
            }
        } catch (e: Throwable) {
            // Any Throwable during parsing is logged and the method returns null.
            Logger.d("SigninDetailApi", "parse error", e)
        }
        return null
    }

    /**
     * Runs the network call and the response checks on whatever thread ThreadPlus supplies; every
     * exit that returns normally posts exactly one callback to mainHandler.
     */
    private class FetchTask(private val callback: SignInCallback) : Runnable {
        override fun run() {
            // The host is read from LuckyCatConfigManager on each run.
            val url = LuckyCatConfigManager.getInstance().getHost() + "/reward/customer/tasks/detail"
            val param = HashMap<String, String>()
            param["task_keys"] = "sign_in"
            // Adds task_keys=sign_in as a query parameter, matching the task_key that parseDetail
            // searches for.
            val fullUrl = UrlUtils.appendParams(url, param)
            val result =
                LuckyCatConfigManager.getInstance().requestGetDefault(
                    20480,
                    fullUrl
                )
            // A null result or an empty body skips ahead to the final generic error.
            if (result != null && result.content.isNotEmpty()) {
                val response = result.content
                // Malformed JSON is logged and treated like a missing envelope, ending in the
                // generic -100 error.
                val json = try {
                    JSONObject(response)
                } catch (e: JSONException) {
                    Logger.d("SigninDetailApi", "parse error", e)
                    null
                }
                // The envelope must contain both code and message; without either, control falls
                // through to the generic error.
                if (json != null && json.has("code") && json.has("message")) {
                    val code = ResponseUtils.getIntErrorCode(json)
                    val errMsg = ResponseUtils.getMessage(json)
                    // Code 0 means success, yet a success envelope with no data object, or with
                    // data that parseDetail rejects, still reports -100 response illegal.
                    if (code == 0) {
                        val data = json.optJSONObject("data")
                        if (data != null) {
                            val signinDetailModel = SignInDetailApi.parseDetail(data)
                            if (signinDetailModel != null) {
                                mainHandler.post(DeliverDetail(signinDetailModel, callback))
                            } else {
                                mainHandler.post {
                                    callback.onError(-100, "response illegal")
                                }
                            }
                        } else {
                            mainHandler.post {
                                callback.onError(-100, "response illegal")
                            }
                        }
                        // Returning here stops the fallback error below from being posted as a
                        // second callback.
                        return
                    } else {
                        // A non-zero code reaches the caller with the server's message; for
                        // example, code 1001 arrives as onError(1001, message).
                        mainHandler.post(DeliverError(code, errMsg, callback))
                        return
                    }
                }
            }
            // Reached for a null or empty body, unparseable JSON, or an envelope lacking code or
            // message.
            mainHandler.post {
                callback.onError(-100, "response illegal")
            }
        }

        /**
         * Runnable that carries the parsed model to onSuccess on the main thread.
         */
        private class DeliverDetail(
            private val detail: SigninDetailModel,
            private val callback: SignInCallback
        ) : Runnable {
            override fun run() {
                callback.onSuccess(detail)
            }
        }

        /**
         * Runnable that carries a server error code and message to onError on the main thread.
         */
        private class DeliverError(
            private val code: Int,
            private val message: String,
            private val callback: SignInCallback
        ) : Runnable {
            override fun run() {
                callback.onError(code, message)
            }
        }
    }
}

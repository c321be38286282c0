/*
 * Fetches the newbie_redpack task detail on a ThreadPlus worker and delivers a RedPopupModel or a
 * failure to a TaskRewardListener. FetchTaskRunnable builds a GET URL from the configured host and
 * checks the response envelope. It then finds the matching task and reads its server_extra and pop
 * fields. PopupRunnable and ErrorRunnable carry those results back, and each return path posts
 * through mainHandler so the listener is called on the main looper.
 */
package com.alralin.nounsdk.proguard.callback

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse
import com.bytedance.ug.sdk.luckycat.utils.ResponseUtils
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.model2.RedPopupModel
import org.json.JSONObject
import java.util.HashMap

object TaskDispatcher {
    /**
     * Bound to the main looper so that posted runnables run on the UI thread.
     */
    private val mainHandler : Handler = Handler(Looper.getMainLooper())
    fun fetchTaskDetail(callback: TaskRewardListener) {
        // Returns at once, and the network request runs in FetchTaskRunnable on a thread from
        // ThreadPlus.
        ThreadPlus.submitRunnable(FetchTaskRunnable(callback))
    }

    class FetchTaskRunnable(val callback: TaskRewardListener) : Runnable {
        override fun run() {
            val lkc = LuckyCatConfigManager.getInstance()
            val url = LuckyCatConfigManager.getInstance().host + "/reward/customer/tasks/detail"
            val map = HashMap<String, String>()
            map["task_keys"] = "newbie_redpack"

            val getUrl = UrlUtils.appendParams(url, map)
            val response: NetResponse? = lkc.requestGetDefault(20480, getUrl)
            val responseData = response?.content
            // A missing response or empty body, a body that is not JSON or lacks code and message,
            // and a nonzero code all end in onFailed(90002, "") rather than passing on the
            // server's own code and message.
            if (response == null || responseData?.length!! == 0) {
                mainHandler.post(object : Runnable {
                    override fun run() {
                        callback.onFailed(90002, "")
                    }
                })
                return
            }

            val responseJson = try { JSONObject(responseData) } catch (e: org.json.JSONException) { null }
            // Only an object holding both the code and message keys is accepted as a valid
            // envelope.
            val json = if (responseJson != null && responseJson.has("code") && responseJson.has("message")) responseJson else null

            if (json == null) {
                mainHandler.post(object : Runnable {
                    override fun run() {
                        callback.onFailed(90002, "")
                    }
                })
                return
            }

            val errCode = ResponseUtils.getIntErrorCode(json)
            val errMsg = ResponseUtils.getMessage(json)
            val data = json.optJSONObject("data")

            if (errCode != 0) {
                mainHandler.post(object : Runnable {
                    override fun run() {
                        callback.onFailed(90002, "")
                    }
                })
                return
            }

            // Every tasks entry is scanned, so if several carry the newbie_redpack key the last
            // one wins.
            var taskDetail :JSONObject?= null
            if (data != null) {
                val tasks = data.optJSONArray("tasks")
                if (tasks != null) {
                    var i = 0
                    while (i < tasks.length()) {
                        val task = tasks[i] as JSONObject
                        val taskItem = if (task.optString("task_key") == "newbie_redpack") task else null
                        taskItem?.also {
                            taskDetail = it
                        }
                        i++
                    }
                }
            }
            // Unlike the earlier failures, a missing task passes on the server's code and message;
            // errCode is always 0 at this point, so onFailed receives 0.
            if (taskDetail == null) {
                mainHandler.post(ErrorRunnable(errCode, errMsg, this))
                return
            }

            // When server_extra is absent, isPop is false, isLoginLose is false and isRetainDialog
            // is true. When it is present but lacks is_post_login, isLoginLose is true, and a
            // missing is_retain reads as false.
            val serverExtra = taskDetail!!.optJSONObject("server_extra")
            val isPop = serverExtra?.optBoolean("is_pop") ?: false
            val isLoginLose = serverExtra != null && !serverExtra.optBoolean("is_post_login")
            val isRetainDialog = serverExtra?.optBoolean("is_retain") ?: true
            val retainTag = serverExtra?.optString("retain_tag") ?: ""
            val dialogKey = serverExtra?.optString("key") ?: ""
            val taskStrategyType = serverExtra?.optInt("task_strategy_type") ?: 0
            val pop = serverExtra?.optJSONObject("pop")
            // amount falls back to 8 both when pop is missing and when pop lacks an amount key.
            val amount = pop?.optInt("amount", 8) ?: 8
            val displayTitle = pop?.optString("display_title") ?: ""
            val displayUnit = pop?.optString("display_unit") ?: ""
            val displayTag = pop?.optString("display_tag") ?: ""
            val displayOpenIconUrl = pop?.optString("display_open_icon_url") ?: ""
            val displayBtn = pop?.optString("display_btn") ?: ""
            mainHandler.post(PopupRunnable(isPop,amount,isLoginLose,displayTitle,displayUnit,displayTag,
                displayOpenIconUrl,dialogKey,isRetainDialog,retainTag,displayBtn,taskStrategyType,errCode,this))
        }

        /**
         * Carries the parsed values to the main thread; errCode is always 0 on this path, since
         * nonzero codes returned earlier.
         */
        class PopupRunnable(
            private val pop: Boolean,
            private val amount: Int,
            private val isLoginLose: Boolean,
            private val displayTitle: String,
            private val displayUnit: String,
            private val displayTag: String,
            private val displayOpenIconUrl: String,
            private val dialogKey: String,
            private val isRetainDialog: Boolean,
            private val retainTag: String,
            private val displayBtn: String,
            private val taskStrategyType: Int,
            private val errCode: Int,
            private val callbackRunnable: FetchTaskRunnable
        ) : Runnable {
            override fun run() {
                callbackRunnable.callback.onSuccess(RedPopupModel(errCode, pop, amount, isLoginLose, displayTitle, displayUnit, displayTag,
                    displayOpenIconUrl, dialogKey, isRetainDialog, retainTag, displayBtn, taskStrategyType))
            }
        }

        /**
         * Hands the listener the server's code and message for the case where no matching task was
         * found.
         */
        class ErrorRunnable(private val errCode: Int,private val errMsg : String,private val callback : FetchTaskRunnable) : Runnable{
            override fun run() {
                callback.callback.onFailed(errCode,errMsg)
            }
        }
    }
}

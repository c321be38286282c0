/*
 * Queries and claims custom-task progress and rewards against the LuckyCat host. Each network
 * method builds a body holding task_key, posts it on TaskExecutor, and reads the reply: a reply
 * with err_no 0 and a usable data object succeeds; a nonzero err_no fails with err_no and
 * err_tips; anything else fails with -100. Results reach callers through the shared handler.
 * parseTaskProgress turns a data object into a TaskProgress, and applyTaskExtra writes
 * reward-callback fields into a request body.
 */
package com.alralin.nounsdk.proguard.customtask

import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.custom_task.IMultiTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.IOneTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskProgress
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskStatus
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskStep
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.calendar.ParamValueCodec
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.executor.TaskExecutor
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object CustomTaskApi {

    /**
     * Every asynchronous result is posted through this handler, so callbacks run on the main
     * thread while it stays bound to the main looper. It is a mutable internal var and can be
     * swapped.
     */
    internal var handler = Handler(Looper.getMainLooper())

    /**
     * Returns null when step_value is absent or reward_steps is missing or empty. Example: steps
     * sorted to 10, 30, 60 with target_value 0 and step_value 75 give progressTotalValue 60,
     * finalStepValue 60, progressValue 60 (clamped) and totalSteps 3.
     */
    internal fun parseTaskProgress(obj: JSONObject, taskKey: String): TaskProgress? {
        if (!obj.has("step_value")) return null
        val stepValue = obj.optInt("step_value")
        val targetValue = obj.optInt("target_value")
        val receiveMethod = obj.optString("receive_method")
        var rewardArray = obj.optJSONArray("reward_steps")

        // Rejecting an empty array here means the last() calls below, and first() in
        // queryOneTimeProgress, never meet an empty list.
        rewardArray = rewardArray?.takeIf { it.length() > 0 } ?: return null

        val rewardSteps = parseRewardSteps(rewardArray)

        // a target value of 0 means the last step is the target
        val isLastTarget = targetValue == 0
        // A nonzero target is used as is, even when it is larger than the final step value.
        val progressTotalValue = if (isLastTarget) rewardSteps.last().stepValue else targetValue
        val totalSteps = rewardSteps.size
        val finalStepValue = rewardSteps.last().stepValue
        // Steps are counted by rewardStatus 2, 1 and 0. A step with any other status falls into
        // none of the three counts.
        val rewardedCount = rewardSteps.count { it.rewardStatus == 2 }
        val canRewardCount = rewardSteps.count { it.rewardStatus == 1 }
        val unreachedCount = rewardSteps.count { it.rewardStatus == 0 }

        // progressValue is capped at the final step's value, while progressTotalValue may be the
        // separate target.
        return TaskProgress(
            taskKey = taskKey,
            receiveMethod = receiveMethod,
            isLastTarget = isLastTarget,
            progressValue = stepValue.coerceAtMost(finalStepValue),
            progressTotalValue = progressTotalValue,
            finalStepValue = finalStepValue,
            totalSteps = totalSteps,
            rewardedSteps = rewardedCount,
            canRewardSteps = canRewardCount,
            unreachedSteps = unreachedCount,
            detailTaskSteps = rewardSteps
        )
    }

    /**
     * getJSONObject and getJSONArray throw JSONException when an item or its reward_list is
     * missing, and the cast throws for non-object entries. parseTaskProgress does not catch
     * either. The stable sort orders steps by ascending stepValue and keeps server order for ties.
     */
    private fun parseRewardSteps(array: JSONArray): List<TaskStep> = List(array.length()) { idx ->
        val item = array.getJSONObject(idx)
        val list = item.getJSONArray("reward_list")
        val rewardList = List(list.length()) { listIdx ->
            Reward(
                (list[listIdx] as JSONObject).optString("reward_type"),
                (list[listIdx] as JSONObject).optInt("reward_amount")
            )
        }
        TaskStep(
            item.optString("desc"),
            item.optInt("step_value"),
            item.optInt("step_status"),
            rewardList
        )
    }.sortedBy(TaskStep::stepValue)

    /**
     * Mutates obj in place. The cpm and amount checks only log and never stop the write. Example:
     * type 1 with amount 50 writes callback_reward_type 1, mcp "" and mrd 50. For types other than
     * 0, 1 and 2, mcp is "" and mrd is 0.
     */
    internal fun applyTaskExtra(obj: JSONObject, taskExtra: TaskExtra) {
        when (taskExtra.callbackRewardType) {
            2 -> {
                if (taskExtra.cpm <= 0) Logger.e("CustomTaskApi", "必须传入cpm")
            }

            1 -> {
                if (taskExtra.amount <= 0) Logger.e("CustomTaskApi", "必须传入数额")
            }
        }
        obj.put(
            "callback_reward_type",
            taskExtra.callbackRewardType
        )
        // the cpm is sent encoded, except for fixed-amount rewards
        obj.put(
            "mcp",
            if (taskExtra.callbackRewardType == 2 || taskExtra.callbackRewardType == 0) {
                ParamValueCodec.encode(
                    taskExtra.cpm.toString(),
                    ParamValueCodec.getKey()
                )
            } else ""
        )
        obj.put(
            "mrd",
            if (taskExtra.callbackRewardType == 1) taskExtra.amount else 0
        )
        obj.put(
            "reward_type",
            taskExtra.rewardType ?: ""
        )
        obj.put(
            "mrit",
            taskExtra.ritId ?: ""
        )
        // is_sub_rit is written only when set, and extra only when tokenExtra is non-null, so
        // absent values leave those keys out of the body.
        val subs = taskExtra.isSubRit
        if (subs != null) obj.put("is_sub_rit", subs)
        if (taskExtra.tokenExtra != null) obj.putOpt(
            "extra",
            taskExtra.tokenExtra
        )
    }

    /**
     * On success the raw data object is delivered with code 0. A nonzero reward_no inside data
     * fails with that code and a null message.
     */
    fun getReward(taskKey: String, callback: (Boolean, Int, String?, JSONObject?) -> Unit) {
        TaskExecutor.execute {
            val taskParam = JSONObject()
            taskParam.put("task_key", taskKey)
            val res = LuckyCatConfigManager.getInstance().requestPostDefault(
                20480,
                LuckyCatConfigManager.getInstance().host + "/luckycat/open/v1/custom/get_reward",
                taskParam
            )
            if (res != null && res.content.isNotEmpty()) {
                // An unparseable body becomes an empty object. It fails the err_no/err_tips check
                // and ends in the -100 failure.
                val obj = try { JSONObject(res.content) } catch (e: JSONException) { JSONObject() }
                if (obj.has("err_no") && obj.has("err_tips")) {
                    if (obj.optInt("err_no") == 0) {
                        val data = obj.optJSONObject("data")
                        // When err_no is 0 but data is missing or not an object, control falls
                        // through to the -100 failure rather than reporting success.
                        if (data != null) {
                            val reward_no = data.optInt("reward_no")
                            if (reward_no == 0) {
                                handler.post {
                                    callback(true, 0, null, data)
                                }
                                return@execute
                            } else {
                                handler.post {
                                    callback(false, reward_no, null, null)
                                }
                                return@execute
                            }
                        }
                    } else {
                        handler.post {
                            callback(
                                false,
                                obj.optInt("err_no"),
                                obj.optString("err_tips"),
                                null
                            )
                        }
                        return@execute
                    }
                }
            }

            handler.post {
                callback(false, -100, "response illegal", null)
            }
        }
    }

    /**
     * Uses the same query_progress endpoint as queryMultiProgress but reports a single TaskStatus.
     * It is built from the first step, which after sorting has the lowest stepValue.
     */
    fun queryOneTimeProgress(taskKey: String, callback: IOneTimeTaskCallback): Unit = TaskExecutor.execute {
        val taskParam = JSONObject()
        taskParam.put("task_key", taskKey)
        val res = LuckyCatConfigManager.getInstance().requestPostDefault(
            20480,
            LuckyCatConfigManager.getInstance().host + "/luckycat/open/v1/custom/query_progress",
            taskParam
        )
        if (res != null && res.content.isNotEmpty()) {
            val obj = try { JSONObject(res.content) } catch (e: JSONException) { JSONObject() }
            if (obj.has("err_no") && obj.has("err_tips")) {
                if (obj.optInt("err_no") == 0) {
                    val data: JSONObject? = obj.optJSONObject("data")
                    if (data != null) {
                        // A null progress, meaning no step_value or no reward steps, drops through
                        // to the -100 failure.
                        val progress = parseTaskProgress(data, taskKey)
                        if (progress != null) {
                            handler.post {
                                callback.onSuccess(
                                    TaskStatus(
                                        taskKey = progress.taskKey,
                                        receiveMethod = progress.receiveMethod,
                                        rewardStatus = progress.detailTaskSteps.first().rewardStatus,
                                        progressTotalValue = progress.progressTotalValue,
                                        progressValue = progress.progressValue,
                                        rewardStep = progress.detailTaskSteps.first()
                                    )
                                )
                            }
                            return@execute
                        }
                    }

                } else {
                    handler.post {
                        callback.onFailed(obj.optInt("err_no"), obj.optString("err_tips"))
                    }
                    return@execute
                }
            }
        }

        handler.post { callback.onFailed(-100, "response illegal") }
    }

    /**
     * The token check runs on the caller's thread. It invokes onFailed(-102) directly, not through
     * the handler, and no request is started. Only callbackRewardType 0 may omit tokenExtra.
     */
    fun requestOneTimeReward(
        taskKey: String,
        callback: IOneTimeTaskCallback,
        receiveMethod: Int,
        taskExtra: TaskExtra
    ) {
        if (taskExtra.callbackRewardType != 0 && taskExtra.tokenExtra == null) {
            callback.onFailed(-102, "empty token")
            return
        }
        // The request and its callback are left entirely to OneTimeReportTask once queued.
        TaskExecutor.execute(OneTimeReportTask(taskKey, receiveMethod, taskExtra, callback))
    }

    /**
     * The callback is optional; with null, the query still runs and its result is dropped. On
     * success the full TaskProgress is passed through, not a single step.
     */
    fun queryMultiProgress(taskKey: String, callback: IMultiTimeTaskCallback?): Unit = TaskExecutor.execute {
        val taskParam = JSONObject()
        taskParam.put("task_key", taskKey)
        val res = LuckyCatConfigManager.getInstance().requestPostDefault(
            20480,
            LuckyCatConfigManager.getInstance().host + "/luckycat/open/v1/custom/query_progress",
            taskParam
        )
        if (res != null && res.content.isNotEmpty()) {
            val obj = try { JSONObject(res.content) } catch (e: JSONException) { JSONObject() }
            if (obj.has("err_no") && obj.has("err_tips")) {
                if (obj.optInt("err_no") == 0) {
                    val data: JSONObject? = obj.optJSONObject("data")
                    if (data != null) {
                        val progress = parseTaskProgress(data, taskKey)
                        if (progress != null) {
                            handler.post {
                                callback?.onSuccess(progress)
                            }
                            return@execute
                        }
                    }

                } else {
                    handler.post {
                        callback?.onFailed(obj.optInt("err_no"), obj.optString("err_tips"))
                    }
                    return@execute
                }
            }
        }

        handler.post { callback?.onFailed(-100, "response illegal") }
    }

    /**
     * Applies the same tokenExtra rule as requestOneTimeReward, but the callback may be null, in
     * which case a rejected request is silently dropped.
     */
    fun requestMultiReward(
        taskKey: String,
        receiveMethod: Int,
        callback: IMultiTimeTaskCallback?,
        taskExtra: TaskExtra
    ) {
        if (taskExtra.callbackRewardType != 0 && taskExtra.tokenExtra == null) {
            callback?.onFailed(-102, "empty token")
            return
        }
        // Reporting and callback delivery are handed to ReportTask on the executor.
        TaskExecutor.execute(ReportTask(taskKey, receiveMethod, taskExtra, callback))
    }
}

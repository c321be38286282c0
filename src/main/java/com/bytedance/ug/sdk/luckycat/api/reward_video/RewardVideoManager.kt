/*
 * Links a task key to a rewarded video ad and then to a one-time task reward. checkRewardVideo
 * resolves the ad placement id through RitMapStore and returns a launch URL. startRewardVideo
 * plays the ad through LuckyCatConfigManager, and each qualifying reward event calls getReward.
 * getReward runs a RewardTask on TaskExecutor, asks the caller for the expected reward through
 * provideExpectReward, then marks the task done through CustomTaskManager and reports the reward.
 * Every outcome reaches the caller's callback as success or as a failure code with a message.
 */
package com.bytedance.ug.sdk.luckycat.api.reward_video

import android.content.Context
import android.text.TextUtils
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskExtraCallback
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskInfoCallback
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.custom_task.AutoRewardResult
import com.bytedance.ug.sdk.luckycat.api.custom_task.CustomTaskManager
import com.bytedance.ug.sdk.luckycat.api.custom_task.IUpdateOneTimeTaskCallback
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskStatus
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.common.ExcitationData
import com.alralin.nounsdk.proguard.common.RewardTask
import com.alralin.nounsdk.proguard.adcontrol.RitMapStore
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.executor.TaskExecutor
import org.json.JSONObject

object RewardVideoManager {
    const val TAG = "RewardVideoManager"
    fun checkRewardVideo(taskKey: String,callback: ICheckRewardCallback) {
        RitMapStore.fetchRitId(taskKey,object : ITaskInfoCallback {
            override fun onSuccess(ritId: String) {
                if (!TextUtils.isEmpty(ritId)){
                    val enableUrl = "intent://start_reward_video?" +
                                    "task_key=$taskKey&rit_id=$ritId"
                    callback.onSuccess(CheckRewardResult(taskKey, 0,enableUrl,null))
                }else{
                    // An empty ritId is reported as failure code 90002, not as success.
                    callback.onFail(90002,"get rit error: rit is empty")
                }
            }

            override fun onFailed(code: Int, msg: String?) {
                callback.onFail(code,"get rit error: $msg")
            }
        })


    }
    fun startRewardVideo(context: Context, taskKey: String, ritId: String, callback: IGoRewardCallback) {
        // The same extra object goes to the ad call and to every getReward call that this ad
        // session makes.
        val extra = JSONObject()
        LuckyCatConfigManager.getInstance().startExcitingVideoAd(context, ritId, extra, "reward_api",
                object : IRewardVideoAdCallback {
                    // Separate flags for the normal reward and the award-again reward, so each is
                    // claimed at most once per ad session even if the ad reports it more than
                    // once.
                    @Volatile
                    var isAward = false

                    @Volatile
                    var isAwardAgain = false
                    override fun onRewardSuccess(data: RewardData) {
                        // Every reward event is forwarded with its result code before the
                        // filtering below.
                        callback.onRewardEvent(data.resultCode)
                        // only result code 2 grants the reward
                        if (data.resultCode!= 2){
                            return
                        }
                        // For example, the events normal, normal, again call getReward twice: once
                        // for the first normal event and once for the again event.
                        if (!data.isAwardAgain){
                            if (isAward){
                                return
                            }
                            getReward(taskKey, extra, data.isAwardAgain, callback)
                            isAward = true
                        }else{
                            if (isAwardAgain){
                                return
                            }
                            getReward(taskKey, extra, data.isAwardAgain, callback)
                            isAwardAgain = true
                        }
                    }

                    // An ad failure reaches the caller as onFail with errorCode and both error
                    // details in the message.
                    override fun onRewardFail(errorCode: Int, rewardErrorMsg: String?, rewardDataErrorCode: Int) {
                        callback.onFail(errorCode,"start reward video error: $rewardErrorMsg $rewardDataErrorCode")
                    }
                })
    }
    fun getReward(taskKey: String?, extra: JSONObject?,isSubRit:Boolean,callback: IGoRewardCallback) {
        Logger.d(TAG, "getReward start")
        TaskExecutor.execute(RewardTask(taskKey, extra, object : RewardTask.Callback {
            override fun onSuccess(data: ExcitationData) {
                val cpm = data.cpm
                // Carries the ad's cpm, rit and reward type, plus isSubRit, which is true only for
                // the award-again reward.
                val taskExtra = TaskExtra(2,
                        cpm, 0, data.rit, data.rewardType, isSubRit)
                // Only customRewardType 1 continues; any other value fails with code -1, and the
                // else-if branch runs whenever this one does not.
                if (data.customRewardType != 1){
                    Logger.e(TAG, "getReward error customRewardType ${data.customRewardType}")
                    callback.onFail(-1, "get reward error: customRewardType ${data.customRewardType}")
                }else if(data.customRewardType == 1){
                    // The expected reward is offered to the caller under the key "cpm", and the
                    // flow continues only when the caller answers through setTaskExtra.
                    val provideParam = HashMap<String, TaskExtra>()
                    provideParam["cpm"] = taskExtra
                    callback.provideExpectReward(
                            provideParam, object: ITaskExtraCallback {
                        override fun setTaskExtra(taskExtra: TaskExtra) {
                            // Here taskExtra is the caller's returned object, which shadows the
                            // local one; it is tagged with isSubRit and is what
                            // updateOneTimeTaskDone receives.
                            taskExtra.setSubRit(isSubRit)
                            Logger.d(TAG, "updateOneTimeTaskDone start")
                            // A null taskKey is sent as an empty string.
                            CustomTaskManager.updateOneTimeTaskDone(taskKey ?: "",
                                    false, object : IUpdateOneTimeTaskCallback {
                                override fun onSuccess(taskStatus: TaskStatus, autoRewardResult: AutoRewardResult) {
                                    // Success needs both isSuccess and a non-null taskReward; the
                                    // reward is reported as JSON with reward_type and
                                    // reward_amount.
                                    if (autoRewardResult.isSuccess && autoRewardResult.taskReward!=null){
                                        val taskReward = JSONObject()
                                        taskReward.put("reward_type",autoRewardResult.taskReward!!.rewardType)
                                        taskReward.put("reward_amount",autoRewardResult.taskReward!!.rewardAmount)
                                        callback.onSuccess(taskReward, null)
                                        Logger.d(TAG, "updateOneTimeTaskDone onSuccess $taskReward")
                                    }else{
                                        // The message joins code and server message with no
                                        // separator, so code 5 and "limit" give "5limit".
                                        callback.onFail(autoRewardResult.code,"${autoRewardResult.code}${autoRewardResult.serverMsg}")
                                    }
                                }

                                override fun onFailed(code: Int, msg: String) {
                                    callback.onFail(code,"updateOneTimeTaskDone error: $msg")
                                }
                            }, 1, taskExtra)
                        }
                    })
                    // Logged as soon as provideExpectReward returns, whether or not setTaskExtra
                    // has been called yet.
                    Logger.d(TAG, "getReward customRewardType CUSTOM_REWARD_TYPE_NONAUTO")
                }
            }

            // A RewardTask failure is passed on with its own code.
            override fun onFailed(code: Int, msg: String?) {
                callback.onFail(code,"get reward error: $msg")
            }
        }))

    }

}

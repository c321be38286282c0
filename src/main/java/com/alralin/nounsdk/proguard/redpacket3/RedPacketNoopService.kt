/*
 * Shows the red packet popup through RedManager but ignores configuration, and answers reward-task
 * requests from NoopMainThreadBridge with fixed data. The bridge posts each page-reward or
 * red-packet request to the main looper, where a runnable completes the callback with a hard-coded
 * model. Listener registration skips the handler and goes straight to TaskDispatcher. Because
 * setConfig is empty, this service never calls RedManager.init.
 */
package com.alralin.nounsdk.proguard.redpacket3

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedPacketConfig
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.alralin.nounsdk.proguard.ad.AdLoader
import com.alralin.nounsdk.proguard.callback.DataCallback
import com.alralin.nounsdk.proguard.callback.TaskDispatcher
import com.alralin.nounsdk.proguard.callback.TaskRewardListener
import com.alralin.nounsdk.proguard.common.RewardCallback
import com.alralin.nounsdk.proguard.model2.RedPacketModel
import com.alralin.nounsdk.proguard.model2.RedPopupModel
import com.alralin.nounsdk.proguard.redpacket.RedPacketApi
import com.alralin.nounsdk.proguard.redpacket.bridge.RewardTaskApi
import com.alralin.nounsdk.proguard.withdraw2.WithdrawService

class RedPacketNoopService : RedPacketApi {

    override fun setConfig(config: IRedPacketConfig?) {
        // 此模式下不处理配置
    }

    override fun showPopup(
        context: Context,
        callback: IRedCallback?,
        withdrawDepend: WithdrawService,
        excitingAdDepend: AdLoader,
    ) {
        // A fresh NoopMainThreadBridge is built per call, each with its own main-looper Handler.
        RedManager.tryShowRedPacket(
            context,
            callback,
            false,
            NoopMainThreadBridge(),
            withdrawDepend,
            excitingAdDepend,
        )
    }

    class NoopMainThreadBridge : RewardTaskApi {

        /**
         * Main-looper Handler: callbacks run on the UI thread and are never invoked synchronously
         * within the fetch call.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * 页面奖励
         */
        override fun fetchRewardTask(
            urlParams: Map<String, String>,
            callback: DataCallback,
        ) {
            // urlParams are not read; the reply is identical for any parameters.
            mainHandler.post(
                NoopRewardResultRunnable(
                    callback
                )
            )
        }

        /**
         * 红包中奖
         */
        override fun fetchRedpackTask(
            urlParams: Map<String, String>,
            callback: RewardCallback<RedPacketModel>,
        ) {
            mainHandler.post(
                NoopWithdrawResultRunnable(
                    callback
                )
            )
        }

        /**
         * 注册任务实时监听器
         */
        override fun registerRewardListener(callback: TaskRewardListener) {
            // Runs on the calling thread, unlike the two fetch methods, which go through
            // mainHandler.
            TaskDispatcher.fetchTaskDetail(
                callback
            )
        }

        /**
         * 红包中奖回调
         */
        private class NoopWithdrawResultRunnable(
            private val callback: RewardCallback<RedPacketModel>,
        ) : Runnable {

            override fun run() {
                // Always succeeds, with null as the second argument. Unlike the other two bridges,
                // displayBtn differs from withdrawDisplay, and takeCashType is 0.
                callback.onSuccess(
                    RedPacketModel(
                        rewardType = "rmb",
                        rewardAmount = 10000,
                        withdrawDisplay = "立即提现",
                        displayBtn = "看视频提现",
                        withdrawTaskKey0 = "test_weixin",
                        withdrawAmount0 = 30,
                        takeCashType = 0,
                        takeCashRit = 950127042,
                    ),
                    null
                )
            }
        }

        /**
         * 页面奖励回调
         */
        private class NoopRewardResultRunnable(
            private val callback: DataCallback,
        ) : Runnable {

            override fun run() {
                // A default-constructed RedPopupModel, so all its values are the constructor
                // defaults.
                callback.onResult(RedPopupModel())
            }
        }
    }
}

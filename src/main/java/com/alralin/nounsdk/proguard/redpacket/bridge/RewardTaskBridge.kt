/*
 * Implements RewardTaskApi by forwarding each call to a singleton request object, so callers
 * depend only on the interface.
 */
package com.alralin.nounsdk.proguard.redpacket.bridge

import com.alralin.nounsdk.proguard.callback.DataCallback
import com.alralin.nounsdk.proguard.callback.PopupApi
import com.alralin.nounsdk.proguard.callback.RedDoneRequest
import com.alralin.nounsdk.proguard.callback.TaskDispatcher
import com.alralin.nounsdk.proguard.callback.TaskRewardListener
import com.alralin.nounsdk.proguard.common.RewardCallback
import com.alralin.nounsdk.proguard.model2.RedPacketModel

class RewardTaskBridge : RewardTaskApi {
    override fun fetchRewardTask(params: Map<String, String>, callback: DataCallback) {
        // The map is copied into a new mutable map before PopupApi receives it, so the caller's
        // map is not the one passed on.
        PopupApi.fetchPopupList(params.toMutableMap(), callback)
    }

    override fun fetchRedpackTask(params: Map<String, String>, callback: RewardCallback<RedPacketModel>) {
        RedDoneRequest.fetchRedDoneTask(params, callback)
    }

    override fun registerRewardListener(listener: TaskRewardListener) {
        // Registering does not store the listener. Each call starts one background detail fetch
        // whose result reaches this listener on the main thread.
        TaskDispatcher.fetchTaskDetail(listener)
    }
}

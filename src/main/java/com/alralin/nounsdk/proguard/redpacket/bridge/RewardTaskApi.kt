/*
 * Declares three red-packet task entry points: popup list, redpack completion and listener
 * registration, each reporting results through its own callback type.
 */
package com.alralin.nounsdk.proguard.redpacket.bridge

import com.alralin.nounsdk.proguard.callback.DataCallback
import com.alralin.nounsdk.proguard.callback.TaskRewardListener
import com.alralin.nounsdk.proguard.common.RewardCallback
import com.alralin.nounsdk.proguard.model2.RedPacketModel

interface RewardTaskApi {
    fun fetchRewardTask(params: Map<String, String>, callback: DataCallback)
    fun fetchRedpackTask(params: Map<String, String>, callback: RewardCallback<RedPacketModel>)
    fun registerRewardListener(listener: TaskRewardListener)
}

/*
 * Implements RedPacketApi by forwarding straight to RedManager: setConfig hands the config, null
 * included, to RedManager.init. showPopup asks RedManager.tryShowRedPacket to show the popup,
 * passing a RewardTaskBridge along with the caller's withdraw and ad dependencies.
 */
package com.alralin.nounsdk.proguard.redpacket3

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedPacketConfig
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.alralin.nounsdk.proguard.ad.AdLoader
import com.alralin.nounsdk.proguard.redpacket.RedPacketApi
import com.alralin.nounsdk.proguard.redpacket.bridge.RewardTaskBridge
import com.alralin.nounsdk.proguard.withdraw2.WithdrawService

class RedPacketDirectService : RedPacketApi {

    override fun showPopup(
        context: Context,
        callback: IRedCallback?,
        withdrawDepend: WithdrawService,
        excitingAdDepend: AdLoader,
    ) {
        // A new RewardTaskBridge is built on every call, so no bridge instance is shared between
        // popups.
        RedManager.tryShowRedPacket(
            context,
            callback,
            false,
            RewardTaskBridge(),
            withdrawDepend,
            excitingAdDepend,
        )
    }

    override fun setConfig(config: IRedPacketConfig?) {
        RedManager.init(config)
    }

}

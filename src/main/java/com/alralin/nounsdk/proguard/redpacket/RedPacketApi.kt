/*
 * Contract for the red-packet feature: showPopup takes a context, an optional callback, and the
 * withdraw and ad-loader services, while setConfig accepts a nullable config.
 */
package com.alralin.nounsdk.proguard.redpacket

import android.content.Context
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedPacketConfig
import com.alralin.nounsdk.proguard.ad.AdLoader
import com.alralin.nounsdk.proguard.withdraw2.WithdrawService

interface RedPacketApi {
    fun showPopup(
        context: Context,
        callback: IRedCallback?,
        walletLogin: WithdrawService,
        userService: AdLoader
    )

    fun setConfig(config: IRedPacketConfig?)

    companion object
}

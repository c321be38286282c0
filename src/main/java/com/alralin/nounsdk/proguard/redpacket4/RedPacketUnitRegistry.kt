/*
 * Builds the fixed list of red-packet self-test units. Each unit pairs a red-packet service
 * identity with ad and withdraw service identities and the expected event sequence from
 * RedPacketDialogTexts, and the list is recreated on every call.
 */
package com.alralin.nounsdk.proguard.redpacket4

import com.bytedance.ug.sdk.detect.IUnit

object RedPacketUnitRegistry {
    fun createUnits(): List<IUnit> {
        val units = mutableListOf<IUnit>()
        units.add(
            RedPacketUnit(
                "红包-看视频提现；真广告；提现成功；",
                "看视频提现",
                null,
                "提现成功",
                RedPacketDialogTexts.withdrawSuccessTips
            )
        )
        units.add(
            RedPacketUnit(
                "红包-看视频提现；真广告；提现失败；",
                "看视频提现",
                null,
                "提现失败",
                RedPacketDialogTexts.withdrawFailTips
            )
        )
        // This is the only unit that names an ad service ("播放失败"), so it checks the path where the
        // ad does not play. The other units pass null and get the default AdLoader.
        units.add(
            RedPacketUnit(
                "红包-看视频提现；广告失败；",
                "看视频提现",
                "播放失败",
                "提现成功",
                RedPacketDialogTexts.clickAdTips
            )
        )
        // The manual-withdraw units use the "手动提现" red-packet service and compare against the
        // WeChat variants of the expected sequences.
        units.add(
            RedPacketUnit(
                "红包-手动提现；真授权",
                "手动提现",
                null,
                "真授权假提现",
                RedPacketDialogTexts.withdrawSuccessWithWechatTips
            )
        )
        units.add(
            RedPacketUnit(
                "红包-手动提现；提现失败",
                "手动提现",
                null,
                "提现失败",
                RedPacketDialogTexts.withdrawFailWithWechatTips
            )
        )
        return units
    }
}

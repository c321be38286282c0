/*
 * Holds five fixed, ordered lists that pair a dialog event key with a tip text. Each key joins an
 * onShow_, onClick_, onDismiss_ or onEnd_ prefix to a DialogType or EndStatus value, and the click
 * keys add an _open or _ad suffix. All five lists open with the same six RED_PACKET and RED_DONE
 * entries. They differ in whether WITHDRAW show and dismiss entries follow, and in which EndStatus
 * closes the list.
 */
package com.alralin.nounsdk.proguard.redpacket4

import com.bytedance.ug.sdk.luckycat.api.redpacket.DialogType
import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus

object RedPacketDialogTexts {
    val withdrawSuccessTips: List<Pair<String, String>>
    val clickAdTips: List<Pair<String, String>>
    val withdrawFailTips: List<Pair<String, String>>
    val withdrawSuccessWithWechatTips: List<Pair<String, String>>
    val withdrawFailWithWechatTips: List<Pair<String, String>>

    /**
     * Each val is assigned exactly once in this block, which Kotlin requires for these
     * declarations without initializers.
     */
    init {
        // The order follows the dialog sequence: RED_PACKET show, click and dismiss, then
        // RED_DONE, then WITHDRAW, then the end status. Only the two click entries and the last
        // three entries carry non-empty text, and those last three share one text.
        withdrawSuccessTips = arrayListOf<Pair<String, String>>().apply {
            add("onShow_${DialogType.RED_PACKET}" to "")
            add("onClick_${DialogType.RED_PACKET}_open" to
                    "请按照操作指引，点击「开」")
            add("onDismiss_${DialogType.RED_PACKET}" to "")
            add("onShow_${DialogType.RED_DONE}" to "")
            add("onClick_${DialogType.RED_DONE}_ad" to
                    "请按照操作指引，点击「看视频提现」按钮")
            add("onDismiss_${DialogType.RED_DONE}" to "")
            add("onShow_${DialogType.WITHDRAW}" to
                    "请按照操作指引，同意微信授权；无法授权？请移步「微信授权检测项」并执行，帮助你排查微信授权问题")
            add("onDismiss_${DialogType.WITHDRAW}" to
                    "请按照操作指引，同意微信授权；无法授权？请移步「微信授权检测项」并执行，帮助你排查微信授权问题")
            add("onEnd_${EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_SUCCESS}" to
                    "请按照操作指引，同意微信授权；无法授权？请移步「微信授权检测项」并执行，帮助你排查微信授权问题")
        }

        // Has no WITHDRAW entries, and its closing STATUS_REWARD_SUCCESS_CLICK_AD entry has an
        // empty text.
        clickAdTips = arrayListOf<Pair<String, String>>().apply {
            add("onShow_${DialogType.RED_PACKET}" to "")
            add("onClick_${DialogType.RED_PACKET}_open" to
                    "请按照操作指引，点击「开」")
            add("onDismiss_${DialogType.RED_PACKET}" to "")
            add("onShow_${DialogType.RED_DONE}" to "")
            add("onClick_${DialogType.RED_DONE}_ad" to
                    "请按照操作指引，点击「看视频提现」按钮")
            add("onDismiss_${DialogType.RED_DONE}" to "")
            add("onEnd_${EndStatus.STATUS_REWARD_SUCCESS_CLICK_AD}" to
                    "")
        }

        // Identical to clickAdTips except that the closing key uses
        // STATUS_REWARD_SUCCESS_WITHDRAW_FAIL.
        withdrawFailTips = arrayListOf<Pair<String, String>>().apply {
            add("onShow_${DialogType.RED_PACKET}" to "")
            add("onClick_${DialogType.RED_PACKET}_open" to
                    "请按照操作指引，点击「开」")
            add("onDismiss_${DialogType.RED_PACKET}" to "")
            add("onShow_${DialogType.RED_DONE}" to "")
            add("onClick_${DialogType.RED_DONE}_ad" to
                    "请按照操作指引，点击「看视频提现」按钮")
            add("onDismiss_${DialogType.RED_DONE}" to "")
            add("onEnd_${EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_FAIL}" to "")
        }

        // Holds the same nine keys and texts as withdrawSuccessTips, but it is built as a separate
        // list, so editing one leaves the other unchanged.
        withdrawSuccessWithWechatTips = arrayListOf<Pair<String, String>>().apply {
            add("onShow_${DialogType.RED_PACKET}" to "")
            add("onClick_${DialogType.RED_PACKET}_open" to
                    "请按照操作指引，点击「开」")
            add("onDismiss_${DialogType.RED_PACKET}" to "")
            add("onShow_${DialogType.RED_DONE}" to "")
            add("onClick_${DialogType.RED_DONE}_ad" to
                    "请按照操作指引，点击「看视频提现」按钮")
            add("onDismiss_${DialogType.RED_DONE}" to "")
            add("onShow_${DialogType.WITHDRAW}" to
                    "请按照操作指引，同意微信授权；无法授权？请移步「微信授权检测项」并执行，帮助你排查微信授权问题")
            add("onDismiss_${DialogType.WITHDRAW}" to
                    "请按照操作指引，同意微信授权；无法授权？请移步「微信授权检测项」并执行，帮助你排查微信授权问题")
            add("onEnd_${EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_SUCCESS}" to
                    "请按照操作指引，同意微信授权；无法授权？请移步「微信授权检测项」并执行，帮助你排查微信授权问题")
        }

        withdrawFailWithWechatTips = arrayListOf<Pair<String, String>>().apply {
            add("onShow_${DialogType.RED_PACKET}" to "")
            add("onClick_${DialogType.RED_PACKET}_open" to
                    "请按照操作指引，点击「开」")
            add("onDismiss_${DialogType.RED_PACKET}" to "")
            add("onShow_${DialogType.RED_DONE}" to "")
            add("onClick_${DialogType.RED_DONE}_ad" to
                    "请按照操作指引，点击「看视频提现」按钮")
            add("onDismiss_${DialogType.RED_DONE}" to "")
            add("onShow_${DialogType.WITHDRAW}" to
                    "请按照操作指引，同意微信授权；无法授权？请移步「微信授权检测项」并执行，帮助你排查微信授权问题")
            add("onDismiss_${DialogType.WITHDRAW}" to
                    "请按照操作指引，同意微信授权；无法授权？请移步「微信授权检测项」并执行，帮助你排查微信授权问题")
            // Unlike in withdrawFailTips, the fail status here carries the WITHDRAW text instead
            // of an empty one.
            add("onEnd_${EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_FAIL}" to
                    "请按照操作指引，同意微信授权；无法授权？请移步「微信授权检测项」并执行，帮助你排查微信授权问题")
        }
    }
}

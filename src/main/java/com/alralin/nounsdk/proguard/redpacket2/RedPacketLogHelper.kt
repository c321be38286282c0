/*
 * Reports red packet lifecycle events to the app log. Each method writes a debug line under TAG,
 * then passes an event name and a JSON payload to LuckyCatConfigManager.onAppLogEvent. Most
 * payloads are the JSON built by the data listener of RedManager.sCurRedPacket, so they describe
 * whatever red packet is current when the method is called. Methods that carry an extra value
 * (action, code or end status) build a new object holding that value and then copy the listener's
 * fields into it. logStart alone sends only its enter_from argument.
 */
package com.alralin.nounsdk.proguard.redpacket2

import com.bytedance.ug.sdk.luckycat.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONObject

object RedPacketLogHelper {

    private const val TAG = "RedPacketLogHelper"

    /**
     * Sends only the caller's enter_from string and never reads sCurRedPacket, so it does not
     * depend on a current red packet being set.
     */
    fun logStart(enterFrom: String) {
        Logger.d(TAG, "logStart enterFrom = $enterFrom")

        val json = JSONObject()
        json.put("enter_from", enterFrom)
        LuckyCatConfigManager.getInstance().onAppLogEvent("red_packet_start", json)
    }

    /**
     * When there is no current red packet or it has no data listener, the ?. chain yields null and
     * the event is passed on with a null payload; the same holds for every method here that
     * forwards toJson() directly.
     */
    fun logPopupResult() {
        Logger.d(TAG, "logPopupResult")

        LuckyCatConfigManager.getInstance()
                .onAppLogEvent(
                        "red_packet_popup_result", RedManager.sCurRedPacket?.dataListener?.toJson()
                )
    }

    fun logRedPacketShow() {
        Logger.d(TAG, "logRedPacketShow")
        LuckyCatConfigManager.getInstance()
                .onAppLogEvent("red_packet_show", RedManager.sCurRedPacket?.dataListener?.toJson())
    }

    fun logRedPacketOpen() {
        Logger.d(TAG, "logRedPacketOpen")
        LuckyCatConfigManager.getInstance()
                .onAppLogEvent(
                        "red_packet_click_open", RedManager.sCurRedPacket?.dataListener?.toJson()
                )
    }

    fun logRedPacketClose() {
        Logger.d(TAG, "logRedPacketClose")
        LuckyCatConfigManager.getInstance()
                .onAppLogEvent("red_packet_close", RedManager.sCurRedPacket?.dataListener?.toJson())
    }

    fun logRedDoneResult() {
        Logger.d(TAG, "logRedDoneResult")

        LuckyCatConfigManager.getInstance()
                .onAppLogEvent(
                        "red_packet_done_result", RedManager.sCurRedPacket?.dataListener?.toJson()
                )
    }

    fun logRedDoneDialogShow() {
        Logger.d(TAG, "logRedDoneDialogShow")
        LuckyCatConfigManager.getInstance()
                .onAppLogEvent("red_packet_done_show", RedManager.sCurRedPacket?.dataListener?.toJson())
    }

    fun logRedResultDialogShow() {
        Logger.d(TAG, "logRedResultDialogShow")
        LuckyCatConfigManager.getInstance()
                .onAppLogEvent("red_packet_again_result_show", RedManager.sCurRedPacket?.dataListener?.toJson())
    }

    fun logRedDoneDialogClose() {
        Logger.d(TAG, "logRedDoneDialogClose")
        LuckyCatConfigManager.getInstance()
                .onAppLogEvent("red_packet_done_close", RedManager.sCurRedPacket?.dataListener?.toJson())
    }

    fun logWithdrawDialogShow() {
        Logger.d(TAG, "logWithdrawDialogShow")
        LuckyCatConfigManager.getInstance()
                .onAppLogEvent("red_packet_withdraw_show", RedManager.sCurRedPacket?.dataListener?.toJson())
    }

    fun logWithdrawDialogClose() {
        Logger.d(TAG, "logWithdrawDialogClose")
        LuckyCatConfigManager.getInstance()
                .onAppLogEvent("red_packet_withdraw_close", RedManager.sCurRedPacket?.dataListener?.toJson())
    }

    /**
     * The action key is written first and the listener's keys are copied after it, so a listener
     * field also named action would replace the argument.
     */
    fun logRedDoneDialogClick(action: String) {
        Logger.d(TAG, "logRedDoneDialogClick action = $action")
        val json = JSONObject()
        json.put("action", action)
        // toJson() is called again for every key read, so each value comes from a freshly built
        // object; a null red packet or listener leaves only the action key.
        RedManager.sCurRedPacket?.dataListener?.toJson()?.keys()?.forEach {
            json.put(it, RedManager.sCurRedPacket?.dataListener?.toJson()?.get(it))
        }

        LuckyCatConfigManager.getInstance()
                .onAppLogEvent("red_packet_done_click", json)
    }

    fun logAutoWithdrawStart() {
        Logger.d(TAG, "logAutoWithdrawStart")
        LuckyCatConfigManager.getInstance()
                .onAppLogEvent("red_packet_auto_withdraw_start",
                        RedManager.sCurRedPacket?.dataListener?.toJson())
    }

    /**
     * The code is stored under code, the same key logWithdrawEnd uses, so the two end events
     * differ only by event name.
     */
    fun logAutoWithdrawEnd(code: Int) {
        Logger.d(TAG, "logAutoWithdrawEnd, code = $code")
        val json = JSONObject()
        json.put("code", code)
        RedManager.sCurRedPacket?.dataListener?.toJson()?.keys()?.forEach {
            json.put(it, RedManager.sCurRedPacket?.dataListener?.toJson()?.get(it))
        }

        LuckyCatConfigManager.getInstance()
            .onAppLogEvent("red_packet_auto_withdraw_end", json)
    }

    fun logWithdrawStart() {
        Logger.d(TAG, "logWithdrawStart")
        LuckyCatConfigManager.getInstance()
                .onAppLogEvent("red_packet_withdraw_start",
                        RedManager.sCurRedPacket?.dataListener?.toJson())
    }

    /**
     * status is logged under the key code, not status.
     */
    fun logWithdrawEnd(status: Int) {
        Logger.d(TAG, "logWithdrawEnd, status = $status")
        val json = JSONObject()
        json.put("code", status)
        RedManager.sCurRedPacket?.dataListener?.toJson()?.keys()?.forEach {
            json.put(it, RedManager.sCurRedPacket?.dataListener?.toJson()?.get(it))
        }

        LuckyCatConfigManager.getInstance()
                .onAppLogEvent("red_packet_withdraw_end", json)
    }

    /**
     * end_status holds the name string of endStatus rather than a number, followed by the current
     * listener's fields.
     */
    fun logEnd(endStatus: EndStatus) {
        Logger.d(TAG, "logEnd, status = $endStatus")
        val json = JSONObject()
        json.put("end_status", endStatus.name)
        RedManager.sCurRedPacket?.dataListener?.toJson()?.keys()?.forEach {
            json.put(it, RedManager.sCurRedPacket?.dataListener?.toJson()?.get(it))
        }

        LuckyCatConfigManager.getInstance()
                .onAppLogEvent("red_packet_end", json)
    }
}

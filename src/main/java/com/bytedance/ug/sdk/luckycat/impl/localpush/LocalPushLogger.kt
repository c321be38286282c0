/*
 * Sends one analytics event for each stage of the local push flow: fetch start, fetch result,
 * show, click, dismiss, end and on-screen visibility. Each method builds a small JSONObject and
 * hands it to LuckyCatConfigManager.onAppLogEvent under a fixed event name. The scheduler passes
 * "dev" or "init" as the reason, so events from the two request modes can be told apart. If a put
 * fails, the stack trace is printed and the event is still sent with whatever fields were added
 * before the failure.
 */
package com.bytedance.ug.sdk.luckycat.impl.localpush

import com.bytedance.ug.sdk.luckycat.api.push.DismissType
import com.bytedance.ug.sdk.luckycat.api.push.EndStatus
import com.alralin.nounsdk.proguard.ce.PushEntity
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager

import org.json.JSONObject

// 本地推送流程埋点
object LocalPushLogger {
    /**
     * afterInit is written exactly as the caller gives it, with no unit conversion or range check.
     */
    fun logStart(reason: String, afterInit: Long) {
        val json = JSONObject()
        try {
            json.put("reason", reason)
            json.put("after_init", afterInit)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LuckyCatConfigManager.getInstance()
            .onAppLogEvent("local_push_start", json)
    }

    fun logApiStart(reason: String) {
        val json = JSONObject()
        try {
            json.put("reason", reason)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LuckyCatConfigManager.getInstance()
            .onAppLogEvent("local_push_api_start", json)
    }

    fun logApiFinish(reason: String, code: Int, hasPush: Boolean) {
        val json = JSONObject()
        try {
            json.put("reason", reason)
            json.put("code", code)
            // The flag is sent as 1 or 0 rather than a JSON boolean, so hasPush=true becomes
            // has_push 1; logVisibility encodes visible the same way.
            json.put("has_push", if (hasPush) 1 else 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LuckyCatConfigManager.getInstance()
            .onAppLogEvent("local_push_api_finish", json)
    }

    fun logShow(reason: String, entity: PushEntity) {
        val json = JSONObject()
        try {
            // Only the entity's type is logged, not its title, content or schema; logClick sends
            // the same two fields under a different event name.
            json.put("type", entity.type)
            json.put("reason", reason)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LuckyCatConfigManager.getInstance()
            .onAppLogEvent("alralin_luckycat_local_push_show", json)
    }

    fun logClick(reason: String, entity: PushEntity) {
        val json = JSONObject()
        try {
            json.put("type", entity.type)
            json.put("reason", reason)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LuckyCatConfigManager.getInstance()
            .onAppLogEvent("alralin_luckycat_local_push_clicked", json)
    }

    fun logDismiss(reason: String, type: DismissType) {
        val json = JSONObject()
        try {
            json.put("reason", reason)
            // The enum is logged by its constant name, so DismissType.CLICK becomes the string
            // "CLICK"; logEnd does the same with EndStatus.
            json.put("dismiss_type", type.name)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LuckyCatConfigManager.getInstance()
            .onAppLogEvent("local_push_dismiss", json)
    }

    fun logEnd(reason: String, endStatus: EndStatus) {
        val json = JSONObject()
        try {
            json.put("reason", reason)
            json.put("end_status", endStatus.name)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LuckyCatConfigManager.getInstance()
            .onAppLogEvent("local_push_end", json)
    }

    fun logVisibility(reason: String, visible: Boolean) {
        val json = JSONObject()
        try {
            json.put("reason", reason)
            json.put("visible", if (visible) 1 else 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LuckyCatConfigManager.getInstance()
            .onAppLogEvent("local_push_visibility", json)
    }
}

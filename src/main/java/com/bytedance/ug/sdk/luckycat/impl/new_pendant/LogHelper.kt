/*
 * Sends widget click and show events to the app log, adding the widget name and status to the
 * given extra object.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant

import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONObject

object LogHelper {
    fun logClick(name: String, status: WidgetStatus, extra: JSONObject?) {
        // A non-null extra is changed in place, so the caller's object keeps these two keys.
        val logExtra = extra?: JSONObject()
        logExtra.put("widget_name", name)
        logExtra.put("widget_status", status.name)
        LuckyCatConfigManager.getInstance().onAppLogEvent("widget_click", logExtra)
    }

    fun logShow(name: String, status: WidgetStatus, extra: JSONObject?) {
        val logExtra = extra?: JSONObject()
        logExtra.put("widget_name", name)
        logExtra.put("widget_status", status.name)
        LuckyCatConfigManager.getInstance().onAppLogEvent("widget_show", logExtra)
    }

    /**
     * Constant names are sent as widget_status, so renaming one changes the logged value.
     */
    public enum class WidgetStatus {
        ongoing, //进行中
        receive, //待收取
        done, //已完成
        normal,
    }
}

/*
 * Sends popup_show and popup_click analytics events through LuckyCatConfigManager, tagging each
 * with the popup name.
 */
package com.bytedance.ug.sdk.luckycat.impl.dialog

import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONObject

object PopupReporter {

    fun reportPopupClick(name: String, btnName: String, extras: JSONObject? = null) {
        // The keys are put into the caller's extras object itself, overwriting any popup_name or
        // btn_name already there.
        val json = extras ?: JSONObject()
        val configManager = LuckyCatConfigManager.getInstance()
        json.put("popup_name", name)
        json.put("btn_name", btnName)
        configManager.onAppLogEvent("popup_click", json)
    }

    fun reportPopupShow(name: String) {
        val configManager = LuckyCatConfigManager.getInstance()
        val json = JSONObject()
        json.put("popup_name", name)
        configManager.onAppLogEvent("popup_show", json)
    }
}

package com.bytedance.ug.sdk.luckycat.impl.new_pendant

import android.view.View
import com.alralin.nounsdk.proguard.calendar.TextFitUtils
import org.json.JSONObject

interface PendantInfo {
    val pendantStatus: LogHelper.WidgetStatus
    val pendantName: String
    val pendantLogExtra: JSONObject?

    object PendantDefaults {
        fun getDefaultStatus(info: PendantInfo): LogHelper.WidgetStatus = LogHelper.WidgetStatus.normal

        fun getDefaultLogExtra(info: PendantInfo): JSONObject? = null

        fun bindShowTracking(info: PendantInfo, view: View) {
            TextFitUtils.runOnFirstShow(view) {
                LogHelper.logShow(info.pendantName, info.pendantStatus, info.pendantLogExtra)
            }
        }

        fun reportClick(info: PendantInfo) {
            LogHelper.logClick(info.pendantName, info.pendantStatus, info.pendantLogExtra)
        }
    }
}

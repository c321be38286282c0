/*
 * Describes a pendant for logging: implementers give a name and may override status and extra,
 * while the defaults report normal status with no extra. Show and click reports go through
 * PendantDefaults to LogHelper.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant

import android.view.View
import com.alralin.nounsdk.proguard.calendar.TextFitUtils
import org.json.JSONObject

interface PendantInfo {
    fun getPendantStatus(): LogHelper.WidgetStatus = PendantDefaults.getDefaultStatus(this)
    fun getPendantName(): String
    fun getPendantLogExtra(): JSONObject? = PendantDefaults.getDefaultLogExtra(this)

    fun reportShow(view: View) {
        PendantDefaults.bindShowTracking(this, view)
    }

    fun reportClick() {
        PendantDefaults.reportClick(this)
    }

    object PendantDefaults {
        fun getDefaultStatus(info: PendantInfo): LogHelper.WidgetStatus = LogHelper.WidgetStatus.normal

        fun getDefaultLogExtra(info: PendantInfo): JSONObject? = null

        fun bindShowTracking(info: PendantInfo, view: View) {
            // Name, status and extra are read when the first show happens, not when tracking is
            // bound, so later changes are logged.
            TextFitUtils.runOnFirstShow(view) {
                LogHelper.logShow(info.getPendantName(), info.getPendantStatus(), info.getPendantLogExtra())
            }
        }

        fun reportClick(info: PendantInfo) {
            LogHelper.logClick(info.getPendantName(), info.getPendantStatus(), info.getPendantLogExtra())
        }
    }
}

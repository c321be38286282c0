/*
 * Records a browser page's visibility and timestamps and sends three app-log events, each merged
 * with the caller's common params. The open-finish event is sent once, and only after the start,
 * resume and stop times are all set. The stay-duration event measures time since the last
 * markStopped and is sent at most once per markStopped.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser

import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONObject
import kotlin.math.max

class PageStayTracker {

    private var visible = false

    private var resumeTime = 0L

    private var startTime = 0L

    private var stopTime = 0L

    private var finishReported = false

    private var stayReported = false

    fun setVisible(b: Boolean) {
        visible = b
    }

    fun setResumeTime(c: Long) {
        resumeTime = c
    }

    fun setStartTime(d: Long) {
        startTime = d
    }

    fun markStopped() {
        stopTime = System.currentTimeMillis()
        stayReported = false
    }

    fun reportOpenStart(commonParams: JSONObject) {
        LuckyCatConfigManager.getInstance().onAppLogEvent(
            "luckycat_open_page_start", JSONObject().apply {
            put("page_status", if (visible) 1 else 0)
            // Common params are copied after page_status, so a key of the same name in them
            // replaces it.
            for (key in commonParams.keys()) {
                put(key, commonParams.get(key))
            }
        })
    }

    fun reportOpenFinish(commonParams: JSONObject) {
        // 各时间点均已记录且尚未上报过时才上报
        if (startTime <= 0 || stopTime <= 0 || resumeTime <= 0 || finishReported) {
            return
        }
        // The status is 0 when the page is not visible, 2 when it resumed no later than it
        // started, and 1 otherwise.
        val pageStatus = when {
            !visible -> {
                0
            }
            resumeTime <= startTime -> {
                2
            }
            else -> {
                1
            }
        }
        // For example, start 1000, resume 1500 and stop 3000 give max(2000, 500) = 2000.
        val duration = max(stopTime - startTime, resumeTime - startTime)
        LuckyCatConfigManager.getInstance().onAppLogEvent(
            "luckycat_open_page_finish", JSONObject().apply {
            put("page_status", pageStatus)
            put("duration", duration)
            for (key in commonParams.keys()) {
                put(key, commonParams.get(key))
            }
        })
        finishReported = true
    }

    fun reportStayDuration(commonParams: JSONObject) {
        if (stayReported) {
            return
        }
        // The flag is set before reporting and is cleared only by markStopped.
        stayReported = true

        val duration = System.currentTimeMillis() - stopTime
        LuckyCatConfigManager.getInstance().onAppLogEvent(
            "alralin_luckycat_stay_duration", JSONObject().apply {
            put("duration", duration)
            put("timestamp", System.currentTimeMillis())
            for (key in commonParams.keys()) {
                put(key, commonParams.get(key))
            }
        })
    }

}

/*
 * Tracks home page analytics. A page show stores an elapsedRealtime start per page name in a
 * concurrent map and emits an event. A later duration call emits the time since that start: a show
 * at 10000 and a duration call at 13500 give 3500 ms.
 */
package com.alralin.nounsdk.core.home

import android.os.SystemClock

import com.alralin.nounsdk.proguard.monitor.EventReporter

import java.util.concurrent.ConcurrentHashMap

import org.json.JSONObject

object HomeTracker {
    private val pageStartTimeMap = ConcurrentHashMap<String, Long>()

    fun reportTabClick(tabName: String?) {
        val eventData = JSONObject()
        eventData.putOpt("tab_name", tabName)
        EventReporter.trackEvent("home_tab_click", eventData)
    }

    fun reportPageShow(pageName: String?) {
        pageName ?: return
        pageStartTimeMap[pageName] = SystemClock.elapsedRealtime()
        val eventData = JSONObject()
        eventData.putOpt("page_name", pageName)
        EventReporter.trackEvent("home_page_show", eventData)
    }

    fun reportPageDuration(pageName: String?) {
        pageName ?: return
        val startTime = pageStartTimeMap[pageName] ?: return
        // Zero marks a timer already reported, so repeated calls without a new show emit nothing.
        if (startTime != 0L) {
            pageStartTimeMap[pageName] = 0L
            val duration = SystemClock.elapsedRealtime() - startTime
            val eventData = JSONObject()
            eventData.putOpt("page_name", pageName)
            eventData.putOpt("duration", duration)
            EventReporter.trackEvent("home_page_duration", eventData)
        }
    }
}

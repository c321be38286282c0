package com.alralin.nounsdk.proguard.calendar

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import com.bytedance.ug.sdk.luckycat.utils.Logger
import java.util.TimeZone

object CalendarHelper {
    private const val TAG = "CalendarHelper"
    private const val SP_NAME = "luckycat_calendar"
    private const val KEY_EVENT_ID = "event_id"
    private const val REMIND_MINUTES = 0

    @JvmStatic
    fun addEvent(context: Context, title: String, description: String?, start: Long, end: Long, rrule: String?): Boolean {
        return try {
            val calendarId = findCalendarId(context) ?: return false
            val values = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, title)
                put(CalendarContract.Events.DESCRIPTION, description ?: "")
                put(CalendarContract.Events.DTSTART, start)
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                if (rrule.isNullOrEmpty()) {
                    put(CalendarContract.Events.DTEND, end)
                } else {
                    put(CalendarContract.Events.DURATION, "P${((end - start) / 1000).coerceAtLeast(0)}S")
                    put(CalendarContract.Events.RRULE, rrule)
                }
                put(CalendarContract.Events.HAS_ALARM, 1)
            }
            val uri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values) ?: return false
            val eventId = uri.lastPathSegment?.toLongOrNull() ?: return false
            context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, ContentValues().apply {
                put(CalendarContract.Reminders.EVENT_ID, eventId)
                put(CalendarContract.Reminders.MINUTES, REMIND_MINUTES)
                put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            })
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_EVENT_ID, eventId).apply()
            true
        } catch (e: Exception) {
            Logger.e(TAG, "add calendar event failed: $e")
            false
        }
    }

    @JvmStatic
    fun deleteEvent(context: Context): Boolean {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val eventId = sp.getLong(KEY_EVENT_ID, -1L)
        if (eventId < 0) {
            return false
        }
        return try {
            val rows = context.contentResolver.delete(
                CalendarContract.Events.CONTENT_URI, "${CalendarContract.Events._ID} = ?", arrayOf(eventId.toString())
            )
            sp.edit().remove(KEY_EVENT_ID).apply()
            rows > 0
        } catch (e: Exception) {
            Logger.e(TAG, "delete calendar event failed: $e")
            false
        }
    }

    private fun findCalendarId(context: Context): Long? {
        context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getLong(0)
            }
        }
        return null
    }
}

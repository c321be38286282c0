/*
 * Bridge handler that adds or removes a calendar reminder for the page. It reads the request from
 * the data map and asks for calendar read and write permissions through the host's
 * BaseBrowserFragment. Only inside onGranted does it call CalendarHelper to add or delete the
 * event. Every failure uses bridge code 0, and the specific reason travels in the map as
 * error_code: -1 for a denied permission, -2 when adding fails and -3 when deleting fails.
 */
package com.alralin.nounsdk.proguard.bridge

import android.Manifest
import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.luckycat.api.callback.IPermissionsResultCallback
import com.bytedance.ug.sdk.luckycat.impl.browser.BaseBrowserFragment
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.calendar.CalendarHelper
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager

class UpdateCalendarEventMethod : XCoreBridgeMethod() {
    override fun getName(): String =
        "updateCalendarEvent"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val context = contextProviderFactory?.provideInstance(Context::class.java)
        if (context != null) {
            val data = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
            // A missing data map fails at once, before any permission prompt is shown.
            if (data == null) {
                onFailure(callback, 0, "data empty")
                return
            }

            // 用户选择是否添加日历提醒，true=添加日历提醒，false=取消日历提醒
            val checked = data.optBoolean("checked")
            // 循环类型
            val freq = data.optString("freq")
            // 提醒标题
            val title = data.optString("title")
            // 提醒时间
            val start = data.optLong("start")

            // optBoolean defaults to false and optLong to 0. So a request without checked takes
            // the delete branch, and a missing start or end is passed on as 0.
            val end = data.optLong("end")

             val permissions = arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
             // also returns the fragment unchanged, so the run block below executes only when the
             // host supplies no BaseBrowserFragment, not when the permission request fails.
             contextProviderFactory?.provideInstance(BaseBrowserFragment::class.java)?.also {
             LuckyCatConfigManager.getInstance().requestPermissions(it, permissions, object : IPermissionsResultCallback {
            override fun onGranted() {
                 if (checked) {
                    // The freq value is placed after FREQ= without checks, so an absent freq
                    // yields the rule text "FREQ=". The description argument is always null.
                    val errorCode =
                    if (CalendarHelper.addEvent(context, title, null, start, end, "FREQ=$freq")
                    ) 0 else -2
                     val map = mutableMapOf<String, Any>()
                     map["error_code"] = errorCode
                    if (errorCode == 0) {
                         map["error_msg"] = "success"
                         Logger.d("js-bridge", "${name} onsuccess ${map}")
                         onSuccess(callback, map)
                    } else {
                         map["error_msg"] = "create calendar event failed"
                         Logger.d("js-bridge", "${name} onfailed ${map}")
                         onFailure(callback, 0, "", map)
                    }
                 } else {
                     // The delete call receives only the context, not the title or the times read
                     // above.
                     val errorCode = if (CalendarHelper.deleteEvent(context)) 0 else -3
                     val map = mutableMapOf<String, Any>()
                     map["error_code"] = errorCode
                     if (errorCode == 0) {
                         map["error_msg"] = "success"
                         Logger.d("js-bridge", "${name} onsuccess ${map}")
                         onSuccess(callback, map)
                     } else {
                         map["error_msg"] = "delete calendar event failed"
                         Logger.d("js-bridge", "${name} onfailed ${map}")
                         onFailure(callback, 0, "", map)
                     }
                 }
            }

                // The permission argument is not used; any denial produces error_code -1.
                override fun onDenied(permission: String) {
                    val map = mutableMapOf<String, Any>()
                    map["error_code"] = -1
                    map["error_msg"] = "no permission"
                    Logger.d("js-bridge", "${name} onfailed ${map}")
                    onFailure(callback, 0, "", map)
                }

            })} ?: run{
                onFailure(callback, 0, "fragment not provided in host")
            }
        } else {
            onFailure(callback, 0, "activity not provided in host")
        }
    }
}

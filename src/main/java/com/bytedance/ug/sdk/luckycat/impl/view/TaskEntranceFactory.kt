/*
 * Builds the task entrance widget for a task key and attaches a one-time exposure report to its
 * view. Three fixed keys each map to their own entrance type. Keys containing the crosszone_zlink
 * marker get a zlink entrance whose icon URL is read from the JSON in ExperimentConfig.taskData.
 * Every returned view reports do_task_show the first time it is laid out while visible on screen.
 */
package com.bytedance.ug.sdk.luckycat.impl.view

import android.content.Context
import android.graphics.Rect
import android.view.ViewTreeObserver
import com.bytedance.ug.sdk.luckycat.api.view.ITaskEntrance
import com.alralin.nounsdk.proguard.adcontrol.ExperimentConfig
import com.alralin.nounsdk.proguard.event2.EventReporter
import org.json.JSONObject

object TaskEntranceFactory {

    fun createTaskEntrance(context: Context, taskKey: String): ITaskEntrance {
        val view: ITaskEntrance = when (taskKey) {
            "sign_in" -> {
                SignInTaskEntrance(context)
            }
            "treasure" -> {
                TreasureChestTaskEntrance(context)
            }
            "meal" -> {
                MealAllowanceTaskEntrance(context)
            }
            else -> {
                // This is a substring match, so any key containing the marker qualifies, e.g.
                // "crosszone_zlink_a". Its icon is looked up by the full key, so
                // {"crosszone_zlink_a":{"icon_url":"u"}} gives "u". A missing entry, a null or
                // empty config, or unparseable JSON leaves the icon URL empty.
                if (taskKey.contains("crosszone_zlink")) {
                    var iconUrl = ""
                    try {
                        ExperimentConfig.taskData?.let { config ->
                            if (config.isNotEmpty()) {
                                val configObj = JSONObject(config)
                                iconUrl = configObj.optJSONObject(taskKey)?.optString("icon_url") ?: ""
                            }
                        }
                    } catch (e: Exception) {
                        // ignore
                    }

                    ZlinkTaskEntrance(context, taskKey, iconUrl)
                } else {
                    // Every key not handled above fails here, so callers must pass only those
                    // keys.
                    throw Exception("Only accept [TaskKey.TASK_KEY_SIGN | TaskKey.TASK_KEY_TREASURE | TaskKey.TASK_KEY_MEAL]")
                }
            }
        }

        val entranceView = view.view
        entranceView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rect = Rect()
                // This is true when any part of the view is on screen, so layouts while hidden or
                // off-screen keep the listener waiting.
                val visible = entranceView.getGlobalVisibleRect(rect)
                if (visible) {
                    EventReporter.report("do_task_show", "task_name" to taskKey)
                    // Removing the listener after the first visible layout limits the show event
                    // to one report per created entrance.
                    entranceView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

        return view
    }
}

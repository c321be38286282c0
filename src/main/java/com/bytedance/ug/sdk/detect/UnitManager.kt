/*
 * Keeps a process-wide list of IUnit entries, filtered by the visibility level set in init, and
 * attaches a clickable FloatingView to each app activity as lifecycle events arrive. init must run
 * first. It stores the level and registers callbacks on the Application, and five of the callbacks
 * route to showFloatingView. That method adds the view to each activity once and remembers the
 * activity weakly. Clicking the view opens UnitMainActivity.
 */
package com.bytedance.ug.sdk.detect

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.bytedance.ug.sdk.detect.ui.FatalAlertDialog
import com.bytedance.ug.sdk.detect.ui.UnitActivity
import com.bytedance.ug.sdk.detect.ui.UnitMainActivity
import com.bytedance.ug.sdk.detect.ui.widget.FloatingView
import java.lang.ref.WeakReference

internal object UnitManager {
    private val mUnitsList = arrayListOf<IUnit>()
    /**
     * Weak references keep destroyed activities from being retained. Entries are only ever added
     * to this list.
     */
    private val mAddedActs = arrayListOf<WeakReference<Activity>>()
    private var visibility: Visibility = Visibility.PUBLIC

    fun init(context: Context, visibility: Visibility) {
        UnitManager.visibility = visibility
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                showFloatingView(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                showFloatingView(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                showFloatingView(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                showFloatingView(activity)
            }

            override fun onActivityStopped(activity: Activity) {
                showFloatingView(activity)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                //no op
            }

            override fun onActivityDestroyed(activity: Activity) {
                //no op
            }

        })
    }

    /**
     * Shows the floating debug entry once per activity, skipping the detector's own screens.
     */
    private fun showFloatingView(activity: Activity) {
        if (activity is FatalAlertDialog
                || activity is UnitActivity
                || activity is UnitMainActivity) return
        // Cleared references return null, which never matches a live activity, so a new activity
        // instance gets its own view.
        val activities = mAddedActs.filter { it.get() == activity }
        if (activities.isEmpty()) {
            FloatingView(activity).apply {
                setOnClickListener { openUnitActivity(it.context) }
            }.apply {
                showFloat("积分调试")
            }
            mAddedActs.add(WeakReference(activity))
        }
    }

    fun getUnits(): List<IUnit> {
        // A unit is kept when its level value is at most the configured one. For example, if the
        // configured value were 1, units with values 0 and 1 would pass and 2 would be dropped.
        return mUnitsList.filter { it.visibility().value <= visibility.value }
    }

    fun add(unit: IUnit) {
        // contains uses equals, so adding an equal unit twice keeps one copy in its first
        // position.
        if (!mUnitsList.contains(unit)) {
            mUnitsList.add(unit)
        }
    }

    private fun openUnitActivity(context: Context) {
        UnitMainActivity.startActivity(context)
    }
}

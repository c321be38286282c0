/*
 * Caches screen metrics from the context held by AppContextHolder and converts dp to pixels. The
 * init block calls refreshMetrics on first use of the object; with no context yet, the fields keep
 * their -1 markers. Conversions use the system Resources density, not the cached values.
 */
package com.alralin.nounsdk.proguard.monitor

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

object DisplayUtils {

    /**
     * Every metric starts at -1 so needsRefresh can tell an unfilled cache from real values.
     */
    private var density: Float = -1f

    private var densityDpi: Int = -1

    private var scaledDensity: Float = -1f

    private var screenWidth: Int = -1

    private var screenHeight: Int = -1

    private var cachedStatusHeight: Int = -1

    private var cachedNavHeight: Int = -1

    init {
        refreshMetrics(AppContextHolder.getContext())
    }

    private fun needsRefresh(): Boolean {
        return (density < 0f || densityDpi < 0 || scaledDensity < 0f || screenWidth < 0 || screenHeight < 0)
    }

    private fun refreshMetrics(context: Context?) {
        // Falls back to the held context, and returns without change when neither exists.
        var ctx = context ?: AppContextHolder.getContext() ?: return
        if (needsRefresh()) {
            val dm = ctx.resources.displayMetrics
            density = dm.density
            densityDpi = dm.densityDpi
            scaledDensity = dm.scaledDensity
            screenWidth = dm.widthPixels
            screenHeight = dm.heightPixels
        }
        
        // Swaps width and height to match orientation, so 1920 by 1080 in portrait becomes 1080 by
        // 1920.
        if (ctx.resources != null && ctx.resources.configuration != null) {
            if (ctx.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (screenWidth > screenHeight) {
                    val temp = screenWidth
                    screenWidth = screenHeight
                    screenHeight = temp
                }
            } else {
                if (screenWidth < screenHeight) {
                    val temp = screenWidth
                    screenWidth = screenHeight
                    screenHeight = temp
                }
            }
        }
    }

    fun toPx(dpValue: Float): Int {
        return dipToPx(dpValue)
    }

    @JvmStatic
    fun dipToPx(value: Float): Int {
        // Adding 0.5 rounds positive values: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        val scale = Resources.getSystem().displayMetrics.density
        return (value * scale + 0.5f).toInt()
    }
}

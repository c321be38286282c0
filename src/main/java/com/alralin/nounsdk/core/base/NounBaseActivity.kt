/*
 * Abstract activity built on an external base activity's initWindow hook, giving it the same
 * window styling and task-root relaunch as BaseActivity. That means drawing into short-edge
 * cutouts on API 28 and later, a light transparent status bar, and a restart of the main screen
 * when the task's last activity finishes.
 */
package com.alralin.nounsdk.core.base

import android.graphics.Color
import android.os.Build
import android.view.Window
import android.view.WindowManager
import com.bytedance.sdk.dp.utils.StatusBarUtil
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.utils.NounLogger

abstract class NounBaseActivity : com.bytedance.sdk.dp.core.act.BaseActivity() {
    override fun initWindow(window: Window?) {
        if (window == null) return
        try {
            val attributes = window.attributes
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            window.attributes = attributes
            StatusBarUtil.setLightMode(this)
            StatusBarUtil.setTransparentForWindow(this)
            StatusBarUtil.setColor(this, Color.TRANSPARENT)
        } catch (th: Throwable) {
        }
    }

    override fun finish() {
        super.finish()
        if (isTaskRoot) {
            NounLogger.e("BaseActivity", "task root activity finish? restart main activity")
            val service = NounSDK.nounService()
            // Nothing restarts when NounSDK.nounService() returns null.
            service?.startMainActivity(this)
        }
    }
}

/*
 * Browser activity that tells a one-shot listener when it is created and sends "show" and
 * "dismiss" events to mEventListener. startActivity stores the listener in the companion object.
 * onCreate then passes this activity to that listener and clears it, so each stored listener is
 * notified at most once. Back presses go to browserController first when the web-close experiment
 * flag is on.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.api.view.IViewExposedListener
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.calendar.IntentDataUtils
import com.alralin.nounsdk.proguard.adcontrol.ExperimentConfig
import com.alralin.nounsdk.proguard.config2.LuckyCatManager

class LuckyCatBrowserExposeActivity : LuckyCatBrowserActivity(), IExposeView {

    override var mEventListener: IEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val initDone = LuckyCatManager.getInstance().isInitDone()
        if (!initDone) {
            Logger.e("LuckyCatBrowserExposeActivity", "LuckyCatBrowserExposeActivity finish condition: $initDone")
            finish()
        }
        // This runs before super.onCreate, so a listener that sets mEventListener inside onExpose
        // already receives the "show" event below.
        exposedListener?.onExpose(this)
        exposedListener = null
        super.onCreate(savedInstanceState)
        mEventListener?.onEvent("show", null)
    }

    /**
     * "dismiss" is sent before the base finish runs, and the controller is told only after it.
     */
    override fun finish() {
        mEventListener?.onEvent("dismiss", null)
        super.finish()
        browserController?.onFinish()
    }

    override fun onBackBtnClick() {
        Logger.i("LuckyCatBrowserExposeActivity", "onBackBtnClick")
        // 开关打开且返回已被处理时，不再走默认返回逻辑
        if (ExperimentConfig.isEnableWebClose) {
            // A missing controller counts as not handled, so the default back handling runs.
            val isClick = browserController?.handleBackClick() ?: false
            if (isClick) {
                return
            }
        }
        super.onBackBtnClick()
    }

    override fun onResume() {
        super.onResume()
        Logger.d("LuckyCatBrowserExposeActivity", "onCreate")
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Same lazy id-to-view cache as BaseActivity, but kept in this class's own map.
     */
    override fun findCachedView(index: Int): View? {
        var map = viewCache
        if (map == null) {
            map = HashMap()
            viewCache = map
        }
        var target = map[index]
        if (target == null) {
            target = findViewById<View>(index)
            map[index] = target
        }
        return target
    }

    companion object {

        /**
         * Static slot for a single pending listener. A second launch before the first onCreate
         * replaces it, so only the later caller is notified.
         */
        private var exposedListener: IViewExposedListener? = null

        @JvmStatic
        fun startActivity(context: Context, realUri: Uri, callback: IViewExposedListener?) {
            val intent = Intent(context, LuckyCatBrowserExposeActivity::class.java)
            intent.data = realUri
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            IntentDataUtils.attachUri(intent, realUri)
            exposedListener = callback
            context.startActivity(intent)
        }

        @JvmStatic
        fun startActivity(context: Context, realUri: Uri, callback: IViewExposedListener?, extraData: Bundle?) {
            val intent = Intent(context, LuckyCatBrowserExposeActivity::class.java)
            intent.data = realUri
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            IntentDataUtils.attachUri(intent, realUri)
            exposedListener = callback
            extraData?.let {
                // Extras are added after the URI is attached, so a key they share with it replaces
                // the attached value.
                intent.putExtras(it)
            }
            context.startActivity(intent)
        }

    }
}

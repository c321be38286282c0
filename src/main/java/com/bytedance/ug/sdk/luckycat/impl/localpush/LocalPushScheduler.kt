/*
 * Fetches one popup push entry and, if there is one, draws it as a window at the top of an
 * activity for a limited time. requestPush asks PopupManager for the entry. showLocalPush then
 * waits the entry's delay, checks that a live activity exists, that no LuckyCat browser page is
 * counted and that the callback does not intercept, and only then adds a LocalPushView to the
 * WindowManager. Each outcome is logged through LocalPushLogger and reported to callback.onEnd
 * with a matching EndStatus. Every delayed step runs on a main-looper handler, so views and the
 * window are touched only on the UI thread.
 */
package com.bytedance.ug.sdk.luckycat.impl.localpush

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.WindowManager

import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.luckycat.api.push.DismissType
import com.bytedance.ug.sdk.luckycat.api.push.EndStatus
import com.bytedance.ug.sdk.luckycat.api.push.PushModel
import com.bytedance.ug.sdk.luckycat.impl.browser.BrowserPageStack
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.ce.PopupManager
import com.alralin.nounsdk.proguard.ce.PushEntity
import com.alralin.nounsdk.proguard.config2.ActivityTracker
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager

import java.lang.ref.WeakReference

class LocalPushScheduler(
    val activityRef: WeakReference<Activity>?,
    val isDev: Boolean,
    val callback: AbsPushCallback
) {

    /**
     * The handler is bound to the main looper, so the delayed show, the auto-dismiss and the
     * visibility check all run on the UI thread, even when PopupManager calls back on another
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun requestPush() {
        LocalPushLogger.logApiStart(if (isDev) "dev" else "init")
        // isDev picks the list key ("custom_push" or "init_push") and the "dev" or "init" reason
        // that every later log in this flow uses.
        PopupManager.loadPopupList(
            if (isDev) "custom_push" else "init_push",
            object : PopupManager.Callback<PushEntity> {
                override fun onSuccess(entity: PushEntity?) {
                    LocalPushLogger.logApiFinish(
                        if (isDev) "dev" else "init",
                        0,
                        entity != null
                    )
                    // A successful fetch that returns no entity ends the flow with PUSH_EMPTY, and
                    // no window is created.
                    entity?.let { showLocalPush(it) } ?: run {
                        LocalPushLogger.logEnd(if (isDev) "dev" else "init", EndStatus.PUSH_EMPTY)
                        callback.onEnd(EndStatus.PUSH_EMPTY)
                    }
                }

                override fun onError(code: Int, msg: String) {
                    // On a failed fetch, the error code is logged with has_push 0 before the flow
                    // ends with PUSH_API_ERROR.
                    LocalPushLogger.logApiFinish(
                        if (isDev) "dev" else "init",
                        code,
                        false
                    )
                    LocalPushLogger.logEnd(if (isDev) "dev" else "init", EndStatus.PUSH_API_ERROR)
                    callback.onEnd(EndStatus.PUSH_API_ERROR)
                }
            }
        )
    }

    private fun showLocalPush(entity: PushEntity) {
        // delay and showTime are in seconds and are converted to milliseconds; for example,
        // delay=3 posts this block 3000 ms later. All checks below run after the delay, not when
        // the fetch returns.
        handler.postDelayed({
            // The flow goes on if the tracker reports a resumed activity, or else if the
            // constructor's activity is still alive; if neither exists, it ends with
            // PUSH_NO_TOP_ACTIVITY.
            val resumeActivity = ActivityTracker.getInstance().currentResumedActivity() ?: run {
                activityRef?.get()?.takeIf { !it.isDestroyed && !it.isFinishing } ?: run {
                    LocalPushLogger.logEnd(if (isDev) "dev" else "init", EndStatus.PUSH_NO_TOP_ACTIVITY)
                    callback.onEnd(EndStatus.PUSH_NO_TOP_ACTIVITY)
                    return@postDelayed
                }
            }

            // While any page is counted in BrowserPageStack, no push is shown.
            if (BrowserPageStack.getPageCount() > 0) {
                LocalPushLogger.logEnd(if (isDev) "dev" else "init", EndStatus.PUSH_ALREADY_IN_LUCKYCAT)
                callback.onEnd(EndStatus.PUSH_ALREADY_IN_LUCKYCAT)
                return@postDelayed
            }
            // The host app can veto the push here; returning true ends the flow with
            // PUSH_INTERCEPTED before any view is built.
            if (callback.onIntercept(PushModel(entity.type, entity.title, entity.content))) {
                LocalPushLogger.logEnd(if (isDev) "dev" else "init", EndStatus.PUSH_INTERCEPTED)
                callback.onEnd(EndStatus.PUSH_INTERCEPTED)
                return@postDelayed
            }

            // The activity used for drawing prefers the constructor's activity while it is not
            // destroyed or finishing, and falls back to the tracker's resumed activity.
            val activity = activityRef?.get()?.takeIf { !it.isDestroyed && !it.isFinishing }
                ?: ActivityTracker.getInstance().currentResumedActivity()
            var shouldDismiss = false
            var dismissByClick = false

            val pushView = LocalPushView(activity).apply {
                setTitle(entity.title)
                setContent(entity.content)
                setSchema(
                    UrlUtils.toSchema(
                        SchemaModel.Builder()
                            .setUrl(entity.schema)
                            .setHideBar(true)
                            .setHideStatusBar(true)
                            .setNeedEncode(false)
                            .build(),
                        LuckyCatConfigManager.getInstance().pageBaseUrl,
                        LuckyCatConfigManager.getInstance().taskTabUrl
                    )
                )
                setBtn(entity.btn)
                // The built-in icon is chosen by type; "task" and any unknown type share the same
                // notification drawable. The !! throws if the resource cannot be loaded.
                val defaultIcon = activity.getDrawable(
                    when (entity.type) {
                        "withdrawPush" -> R.drawable.luckycat_push_icon_withdraw
                        "coinPush" -> R.drawable.luckycat_push_icon_coin
                        "redpackPush" -> R.drawable.luckycat_push_icon_redpack
                        "signinPush" -> R.drawable.luckycat_push_icon_sign_in
                        "task" -> R.drawable.luckycat_push_icon_notifaction
                        else -> R.drawable.luckycat_push_icon_notifaction
                    }
                )!!
                // A non-blank icon URL is loaded remotely, with the built-in drawable passed along
                // as the placeholder; otherwise the built-in drawable is shown directly.
                if (!entity.icon.isNullOrBlank()) {
                    loadImage(entity.icon, defaultIcon)
                } else {
                    setIcon(defaultIcon)
                }
                setViewListener(object : LocalPushView.DismissListener {
                    override fun onDismiss() {
                        // A tap sets dismissByClick first, so the auto-dismiss timer will not
                        // report a second dismiss. It then logs and reports click, dismiss CLICK
                        // and end PUSH_DISMISS_CLICK, in that order.
                        dismissByClick = true
                        LocalPushLogger.logClick(if (isDev) "dev" else "init", entity)
                        callback.onClick()
                        LocalPushLogger.logDismiss(if (isDev) "dev" else "init", DismissType.CLICK)
                        callback.onDismiss(DismissType.CLICK)
                        LocalPushLogger.logEnd(if (isDev) "dev" else "init", EndStatus.PUSH_DISMISS_CLICK)
                        callback.onEnd(EndStatus.PUSH_DISMISS_CLICK)
                    }
                })
            }

            val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // The window spans the full width at the top and is not focusable, so key input and
            // focus stay with the activity; windowAnimations applies the push enter and exit
            // animation.
            wm.addView(pushView, WindowManager.LayoutParams().apply {
                height = WindowManager.LayoutParams.WRAP_CONTENT
                width = WindowManager.LayoutParams.MATCH_PARENT
                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                format = PixelFormat.TRANSLUCENT
                gravity = Gravity.TOP
                windowAnimations = R.style.LocalPushAnimation
            })

            LocalPushLogger.logShow(if (isDev) "dev" else "init", entity)
            callback.onShow(PushModel(entity.type, entity.title, entity.content))

            // The entry is marked read as soon as it is shown, whether or not the user interacts
            // with it.
            queryPushStatus(activity, entity)

            // The auto-dismiss fires showTime seconds after the window is added; for example,
            // showTime=5 gives 5000 ms. If a tap already ended the flow, only the local flag is
            // set and nothing is removed or logged again.
            handler.postDelayed({
                if (dismissByClick) {
                    shouldDismiss = true
                } else {
                    pushView.dismiss()
                    LocalPushLogger.logDismiss(if (isDev) "dev" else "init", DismissType.NORMAL)
                    callback.onDismiss(DismissType.NORMAL)
                    LocalPushLogger.logEnd(if (isDev) "dev" else "init", EndStatus.PUSH_DISMISS_NORMAL)
                    callback.onEnd(EndStatus.PUSH_DISMISS_NORMAL)
                }
            }, entity.showTime * 1000L)

            handler.postDelayed({
                // 200 ms after adding the window, it counts as visible only if the view is shown
                // and some part of it lies on screen. The result is only logged and does not
                // change the flow.
                val visible = pushView.isShown && pushView.getGlobalVisibleRect(Rect())
                LocalPushLogger.logVisibility(if (isDev) "dev" else "init", visible)
            }, 200)
        }, entity.delay * 1000L)
    }

    private fun queryPushStatus(context: Context, entity: PushEntity) {
        // The result of markAsRead is ignored; EmptyPushCallback drops both success and error.
        PopupManager.markAsRead(entity.type, EmptyPushCallback())
    }

    private class EmptyPushCallback : PopupManager.Callback<Any?> {
        override fun onSuccess(data: Any?) {}
        override fun onError(code: Int, msg: String) {}
    }
}

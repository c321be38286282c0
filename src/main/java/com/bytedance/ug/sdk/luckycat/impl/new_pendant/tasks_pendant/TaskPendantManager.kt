/*
 * Builds the task pendant views offered to callers and reports results through a callback rather
 * than a return value. Each creator checks a precondition, builds an entrance view, registers a
 * first-show block that reports do_task_show with a task name, and passes a wrapper to onSuccess
 * or a code to onFailed. The app pendant needs an icon URL from the experiment task config. The
 * treasure box, meal and sign-in pendants need a context that resolves to an activity. The sign-in
 * pendant waits for an asynchronous detail fetch that picks between two view types. The private
 * wrappers turn each view's end callback into an "end" event for a registered listener.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant

import com.bytedance.ug.sdk.luckycat.impl.view.ActionCallback
import com.bytedance.ug.sdk.luckycat.impl.view.DismissCallback

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IAppPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IMealPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ISigninPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITreasureBoxPendantView
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.tasks_pendant.progress_task.SigninPendantView
import com.bytedance.ug.sdk.luckycat.impl.view.MealAllowanceTaskEntrance
import com.bytedance.ug.sdk.luckycat.impl.view.SignInTaskEntrance
import com.bytedance.ug.sdk.luckycat.impl.view.TreasureChestTaskEntrance
import com.bytedance.ug.sdk.luckycat.impl.view.ZlinkTaskEntrance
import com.bytedance.ug.sdk.luckycat.utils.ContextUtils
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.adcontrol.ExperimentConfig
import com.alralin.nounsdk.proguard.calendar.TextFitUtils
import com.alralin.nounsdk.proguard.event2.EventReporter
import com.alralin.nounsdk.proguard.signin.SignInCallback
import com.alralin.nounsdk.proguard.signin.SignInDetailApi
import com.alralin.nounsdk.proguard.signindata.SigninDetailModel
import org.json.JSONObject

internal object TaskPendantManager {

    /**
     * Exactly one of onSuccess or onFailed is called before this returns. Without a non-empty icon
     * URL for taskKey no view is built, and the failure carries -102 with an empty message.
     */
    fun createAppPendant(context: Context, taskKey: String, callback: IPendantViewCreatedCallback<IAppPendantView>) {
        val iconUrl = getZlinkIconUrl(taskKey)
        if (iconUrl != null) {
            val view = ZlinkTaskEntrance(context, taskKey, iconUrl)
            // The report is not sent here; the block is handed to TextFitUtils.runOnFirstShow
            // together with the view.
            TextFitUtils.runOnFirstShow(view) {
                EventReporter.report("do_task_show", "task_name" to taskKey)
            }
            callback.onSuccess(AppPendantViewWrapper(view))
            return
        }
        callback.onFailed(-102, "")
    }

    // Reads the per-task config JSON and returns the non-empty "icon_url" for the task, or null
    private fun getZlinkIconUrl(taskKey: String): String? {
        // With taskData {"a":{"icon_url":"x"}}, key "a" gives "x". Key "b" finds no object, so the
        // safe call yields null, orEmpty turns it into "" and takeIf rejects it, which gives null.
        // Empty config skips parsing, and malformed JSON is caught and also gives null.
        try {
            val data = ExperimentConfig.taskData
            if (!TextUtils.isEmpty(data)) {
               return JSONObject(data).optJSONObject(taskKey)?.optString("icon_url").orEmpty().takeIf {
                   it.isNotEmpty()
                }
            }
        } catch (e: Exception) {
            return null
        }
        return null
    }

    fun createTreasureBoxPendant(context: Context, callback: IPendantViewCreatedCallback<ITreasureBoxPendantView>) {
        // Only the presence of an activity is checked; the result is discarded, and the original
        // context still goes to the entrance view. On failure the method returns before any view
        // is created.
        ContextUtils.getActivity(context) ?: run {
            callback.onFailed(-101, "need activity context.")
            return
        }
        val treasureBoxTaskEntrance = TreasureChestTaskEntrance(context)
        TextFitUtils.runOnFirstShow(treasureBoxTaskEntrance) {
            EventReporter.report("do_task_show", "task_name" to "treasure")
        }
        callback.onSuccess(TreasureBoxPendantViewImpl(treasureBoxTaskEntrance))
    }

    fun createMealPendant(context: Context, callback: IPendantViewCreatedCallback<IMealPendantView>) {
        ContextUtils.getActivity(context) ?: run {
            callback.onFailed(-101, "need activity context.")
            return
        }
        MealAllowanceTaskEntrance(context).also {
            TextFitUtils.runOnFirstShow(it) {
                EventReporter.report("do_task_show", "task_name" to "meal")
            }
            callback.onSuccess(MealPendantViewImpl(it))
        }
    }

    /**
     * Unlike the other creators, the callback is reached later from the fetch's own callbacks, so
     * nothing is delivered when this method returns. Fetch errors are passed on with their own
     * code and message.
     */
    fun createSigninPendant(context: Context, callback: IPendantViewCreatedCallback<ISigninPendantView>) {
        ContextUtils.getActivity(context) ?: run {
            callback.onFailed(-101, "need activity context.")
            return
        }
        SignInDetailApi.fetch(object : SignInCallback {
            override fun onSuccess(model: SigninDetailModel) {
                Logger.d("TaskPendantManager", "signin detail success $model")
                // Only NounSigninType gets the progress view; every other type falls back to the
                // plain sign-in entrance.
                if (model.signinType == SigninDetailModel.SigninType.NounSigninType) {
                    ProgressSignInViewFactory.createSigninPendant(context, model, callback)
                } else {
                    SignInViewFactory.createSignInPendant(context, model, callback)
                }
            }

            override fun onError(code: Int, msg: String) {
                Logger.d("TaskPendantManager", "signin detail fail $code $msg")
                callback.onFailed(code, msg)
            }
        })
    }

    private object SignInViewFactory {
        fun createSignInPendant(context: Context,
                                model: SigninDetailModel,
                                callback: IPendantViewCreatedCallback<ISigninPendantView>
        ) {
            val signInTaskEntrance = SignInTaskEntrance(context)
            TextFitUtils.runOnFirstShow(signInTaskEntrance) {
                EventReporter.report("do_task_show", "task_name" to "sign_in")
            }
            callback.onSuccess(SignInPendantViewImpl(signInTaskEntrance))
        }
    }

    private object ProgressSignInViewFactory {
        fun createSigninPendant(context: Context,
                                model: SigninDetailModel,
                                callback: IPendantViewCreatedCallback<ISigninPendantView>
        ) {
            val signInPendantView = SigninPendantView(context, model = model)
            // update runs before the wrapper is delivered, so the caller receives a view that has
            // already been updated once.
            signInPendantView.update()
            callback.onSuccess(ProgressSignInPendantViewImpl(signInPendantView))
        }
    }

    private class AppPendantViewWrapper(private val entrance: ZlinkTaskEntrance): IAppPendantView {
        override fun getView(): View {
            return entrance
        }
    }

    private class TreasureBoxPendantViewImpl(private val entrance: TreasureChestTaskEntrance): ITreasureBoxPendantView {
        override fun getView(): View {
            return entrance
        }

        /**
         * Delegates straight to the entrance; the wrapper keeps no state of its own.
         */
        override fun refresh() {
            entrance.refresh()
        }
    }

    private class MealPendantViewImpl(
        private val entrance: MealAllowanceTaskEntrance
    ): IMealPendantView {

        /**
         * Read only when the entrance fires its callback, so a listener registered after getView
         * still gets the event. A later registration replaces the earlier one, and with none
         * registered the event is dropped.
         */
        private var eventListener: IEventListener? = null

        override fun getView(): View {
            // Installed anew on every getView call, replacing whatever callback the entrance held.
            // Until getView is called, the entrance has no callback from this wrapper and "end"
            // cannot be emitted.
            entrance.mealPendantEventCallback = object : ActionCallback {
                override fun onAction() {
                    eventListener?.onEvent("end", null)
                }
            }
            return entrance
        }

        override fun registerEventListener(listener: IEventListener) {
            eventListener = listener
        }
    }

    private class SignInPendantViewImpl(
        private val entrance: SignInTaskEntrance
    ): ISigninPendantView {

        private var eventListener: IEventListener? = null

        override fun getView(): View {
            // Same pattern as the meal wrapper, but driven by the entrance's dismiss callback. The
            // event is "end" with null parameters.
            entrance.signinPendantEventCallback = object : DismissCallback {
                override fun onCallback() {
                    eventListener?.onEvent("end", null)
                }
            }
            return entrance
        }

        override fun registerEventListener(listener: IEventListener) {
            this.eventListener = listener
        }
    }

    private class ProgressSignInPendantViewImpl(
        private val view: SigninPendantView
    ): ISigninPendantView {

        private var eventListener: IEventListener? = null

        override fun getView(): View {
            // The progress view gets the same dismiss-to-"end" bridge as the plain sign-in
            // entrance, so callers see one event shape whichever view the fetch selected.
            view.signinPendantEventCallback = object : DismissCallback {
                override fun onCallback() {
                    eventListener?.onEvent("end", null)
                }
            }
            return view
        }

        override fun registerEventListener(listener: IEventListener) {
            this.eventListener = listener
        }
    }
}

/*
 * Wraps an inflated meal-allowance layout in a clickable FrameLayout task entrance. A tap opens a
 * reward page at the configured page base URL plus "page/task_meal", with the bar and status bar
 * hidden, and then reports a click event. The requesting flag blocks further taps until the reward
 * flow ends, either through a "dismiss" event from the exposed view or through a failure. Both
 * endings notify mealPendantEventCallback. The lifecycle methods do nothing, and getView returns
 * this layout itself.
 */
package com.bytedance.ug.sdk.luckycat.impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.api.view.ITaskEntrance
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.config2.LuckyCatManager
import com.alralin.nounsdk.proguard.event2.EventReporter
import org.json.JSONObject

/**
 * Only the context reaches FrameLayout; attrs, defStyleAttr and defStyleRes are accepted but
 * unused.
 */
class MealAllowanceTaskEntrance constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ITaskEntrance, FrameLayout(context) {
    init {
        // The layout is inflated without a parent, so its root layout params are dropped and the
        // wrap_content params below apply instead.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.luckcat_meal_allowance_entrance, null, false)
        val params = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        addView(view, params)
        setOnClickListener {
            // While a reward request is open, taps are ignored; the flag is set before goReward so
            // a second tap during the call is also ignored.
            if (requesting) return@setOnClickListener
            requesting = true
            LuckyCatManager.getInstance().goReward(
                context,
                SchemaModel.Builder()
                    .setUrl(LuckyCatConfigManager.getInstance().getPageBaseUrl() + "page/task_meal")
                    .setHideBar(true)
                    .setHideStatusBar(true)
                    .build(),
                object : IGoRewardCallback() {
                    override fun onSuccess(data: JSONObject?, exposeView: IExposeView?) {
                        // Only a "dismiss" event clears requesting and notifies the callback; any
                        // other event key is ignored.
                        exposeView?.registerListener(object : IEventListener {
                            override fun onEvent(key: String, params: Map<String, String>?) {
                                if (key == "dismiss") {
                                    requesting = false
                                    mealPendantEventCallback?.onAction()
                                }
                            }
                        })
                    }

                    override fun onFail(code: Int, msg: String?) {
                        this@MealAllowanceTaskEntrance.requesting = false
                        // A user cancellation (code equal to CODE_USER_CANCEL.first) skips the
                        // toast; every other failure code shows it, and both paths notify the
                        // callback.
                        if (code != IGoRewardCallback.CODE_USER_CANCEL.first) {
                            LuckyCatConfigManager.getInstance().showToast(context, "请稍后重试")
                        }
                        mealPendantEventCallback?.onAction()
                    }
                })
            // The click is reported as soon as goReward is started, whatever the outcome.
            EventReporter.report("do_task_click", "task_name" to "meal")
        }
    }

    /**
     * Declared after init, but init reads it only inside lambdas that run after construction, so
     * the false initializer has already run by then.
     */
    private var requesting = false

    /**
     * Notified whenever a request ends, whether by dismiss or by failure.
     */
    var mealPendantEventCallback: ActionCallback? = null

    override fun getView(): View {
        return this
    }

    override fun create(X: Float, Y: Float) = Unit

    override fun refresh() = Unit

    override fun destroy() = Unit
}

/*
 * Shows a fixed-size sign-in button. A tap asks LuckyCatManager to open the sign-in reward target
 * and reports the click. A single pending flag blocks repeat taps until the opened view sends a
 * dismiss event or the request fails. Either outcome then calls signinPendantEventCallback.
 */
package com.bytedance.ug.sdk.luckycat.impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.view.IEventListener
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.api.view.ITaskEntrance
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.config2.LuckyCatManager
import com.alralin.nounsdk.proguard.event2.EventReporter
import org.json.JSONObject

class SignInTaskEntrance constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    FrameLayout(context), ITaskEntrance {

    /**
     * Set on an accepted tap and cleared only by the dismiss event or by onFail, so any tap in
     * between does nothing.
     */
    private var rewardPending = false // 是否签到中，防重

    /**
     * Notified after the opened view is dismissed or after a failure, so the host can react when
     * the sign-in flow ends.
     */
    var signinPendantEventCallback: DismissCallback? = null

    init {
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.luckcat_sign_in_entrance, null, false)
        // The layout is inflated with no parent, so its size is set here: 66 by 73 dp, converted
        // to pixels.
        addView(rootView, LayoutParams(UIUtils.dip2Px(context, 66f).toInt(), UIUtils.dip2Px(context, 73f).toInt()))

        setOnClickListener {
            if (!rewardPending) {
                rewardPending = true
                val builder = SchemaModel.Builder().setUrl("intent://get_reward?task_key=sign_in")
                LuckyCatManager.getInstance().goReward(context, builder.build(), object : IGoRewardCallback() {
                    override fun onSuccess(data: JSONObject?, exposeView: IExposeView?) {
                        // 签到只做跳转，所以成功不更新UI
                        // 在view不可见（关闭签到弹窗的时候）重置
                        exposeView?.registerListener(object : IEventListener {
                            // Only the "dismiss" key is handled; any other key is ignored and
                            // leaves the pending flag set.
                            override fun onEvent(key: String, args: Map<String, String>?) {
                                if (key == "dismiss") {
                                    rewardPending = false
                                    signinPendantEventCallback?.onCallback()
                                }
                            }
                        })
                    }

                    override fun onFail(code: Int, msg: String?) {
                        rewardPending = false
                        // A user cancel, matched on the first element of CODE_USER_CANCEL, gets no
                        // toast; any other failure code shows the retry message.
                        if (code != IGoRewardCallback.CODE_USER_CANCEL.first) {
                            LuckyCatConfigManager.getInstance().showToast(context, "签到失败，请稍后重试")
                        }
                        signinPendantEventCallback?.onCallback()
                    }
                })
                // Reported once per accepted tap, right after goReward is called, whatever its
                // later result.
                EventReporter.report(
                    "do_task_click", "task_name" to "sign_in"
                )
            }
        }

    }

    override fun create(dx: Float, dy: Float) {

    }

    override fun refresh() {

    }

    override fun destroy() {

    }

    override fun getView(): View {
        return this
    }

}

/*
 * Shows an icon-only entrance for the task named by taskKey, with its icon loaded from iconUrl.
 * Each tap asks LuckyCatManager.checkTaskReward about that task, opens the returned schema through
 * goReward when it is non-empty, and reports the click. Results come back only as toasts: a reward
 * message built from the returned amount and type, or an error message chosen by failure code.
 */
package com.bytedance.ug.sdk.luckycat.impl.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.api.view.ITaskEntrance
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.config2.LuckyCatManager
import com.alralin.nounsdk.proguard.event2.EventReporter
import org.json.JSONObject

@SuppressLint("ViewConstructor")
class ZlinkTaskEntrance constructor(
    context: Context,
    val taskKey: String,
    val iconUrl:String,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context), ITaskEntrance {
    /**
     * Overwritten by each check result, so it holds the schema of the latest check, which may be
     * null or empty.
     */
    private var rewardSchema: String? = null

    override fun create(dx: Float, dy: Float) {

    }

    override fun refresh() {

    }

    override fun destroy() {
    }

    override fun getView(): View {
        return this
    }

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.luckcat_zlink_entrance, null, false)
        // Inflating with a null parent drops the layout root's own size, so wrap-content is
        // applied when adding it.
        addView(rootView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)) // 根布局需要此处设置

        val entranceIv: ImageView = findViewById(R.id.iv_zlink_task_entrance)
        // The loading drawable is passed as the placeholder for the icon fetched from iconUrl.
        LuckyCatConfigManager.getInstance().loadImage(
            iconUrl,
            entranceIv,
            context.getDrawable(R.drawable.luckycat_webview_loading)//placeholder
        )

        // Each tap starts a new check and reports an event; no pending flag is kept in this class.
        setOnClickListener {
            LuckyCatManager.getInstance().checkTaskReward(taskKey, object : ICheckRewardCallback {
                override fun onSuccess(checkRewardResult: CheckRewardResult) {
                    rewardSchema = checkRewardResult.schema
                    // A null or empty schema ends the tap quietly, with no goReward call and no
                    // toast.
                    if (!TextUtils.isEmpty(rewardSchema)) {
                        LuckyCatManager.getInstance().goReward(context, SchemaModel.Builder().setUrl(rewardSchema).build(), object : IGoRewardCallback() {
                            override fun onSuccess(data: JSONObject?, view: IExposeView?) {
                                //在成功逻辑判断打赏金额
                                if ((!TextUtils.isEmpty(data?.optString("reward_type"))) && (!TextUtils.isEmpty(data?.optString("reward_amount")))) {
                                    // The toast is built only when both reward_type and
                                    // reward_amount are non-empty. For example, amount 50 with
                                    // type "rmb" gives the congratulation text, then 50, then the
                                    // cash word; any other type ends with the coin word.
                                    val rewardInfo = StringBuilder()
                                    rewardInfo.append("恭喜获得").append(data?.optString("reward_amount"))
                                    val rewardType = data?.optString("reward_type")
                                    if (rewardType?.contentEquals("rmb") == true) {
                                        rewardInfo.append("现金")
                                    } else {
                                        rewardInfo.append("金币")
                                    }
                                    LuckyCatConfigManager.getInstance().showToast(
                                        context,
                                        rewardInfo.toString()
                                    )
                                }
                            }

                            // Code 90041 keeps the first message; every other code is replaced by
                            // the retry message, and msg itself is never shown.
                            override fun onFail(code: Int, msg: String?) {
                                var errorStr = "恭喜发财"
                                if (code != 90041) {
                                    errorStr = "领取失败，请稍后重试"
                                }
                                LuckyCatConfigManager.getInstance().showToast(context, errorStr)
                            }
                        })
                    }
                }

                // Uses the same code-to-message choice as the goReward failure above.
                override fun onFail(code: Int, msg: String?) {
                    var errorStr = "恭喜发财"
                    if (code != 90041) {
                        errorStr = "领取失败，请稍后重试"
                    }
                    LuckyCatConfigManager.getInstance().showToast(context, errorStr)
                }
            })

            // Reported on every tap with taskKey as task_name, whatever the result of the check.
            EventReporter.report(
                "do_task_click", "task_name" to taskKey
            )
        }

    }

}

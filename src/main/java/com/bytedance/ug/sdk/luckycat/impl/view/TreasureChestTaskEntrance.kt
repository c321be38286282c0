/*
 * Shows a treasure-chest button whose label is a ready text, a countdown to the next claim or a
 * done text. Construction and refresh fetch task data through LuckyCatManager.checkTaskReward and
 * pass it to applyRewardData, which picks the label and may start a RewardCountDownTimer. A tap
 * outside a countdown runs claimReward, which checks the task, opens its schema and applies the
 * returned data. During a countdown a tap only shows a waiting toast. The timer, the callbacks and
 * the click handler share the countingDown and claiming flags.
 */
package com.bytedance.ug.sdk.luckycat.impl.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.view.IExposeView
import com.bytedance.ug.sdk.luckycat.api.view.ITaskEntrance
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.alralin.nounsdk.proguard.config2.LuckyCatManager
import com.alralin.nounsdk.proguard.event2.EventReporter
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Locale

class TreasureChestTaskEntrance constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context), ITaskEntrance {

    private val taskEntranceTv: TextView
    private val taskEntranceIv: ImageView
    /**
     * Loaded on first use; the click handler compares the shown label against it to choose the
     * waiting-tomorrow toast.
     */
    private val textTaskDone: String by lazy { context.getString(R.string.task_treasure_chest_done) }
    // 倒计时进行中
    private var countingDown = false

    // 是否领取中，防重
    private var claiming = false;

    /**
     * Skipped while a timer runs, so a refresh cannot start a second countdown over the first.
     */
    override fun refresh() {
        if (countingDown) {
            return
        }
        LuckyCatManager.getInstance().checkTaskReward("treasure", object : ICheckRewardCallback {
            override fun onSuccess(checkRewardResult: CheckRewardResult) {
                checkRewardResult.data?.let { applyRewardData(it) }
            }

            override fun onFail(code: Int, msg: String?) {
                Logger.d("TreasureChestTaskEntrance", "checkTaskReward failed")
            }
        })
    }

    override fun create(dx: Float, dy: Float) {
    }

    override fun destroy() {
    }

    override fun getView(): View {
        return this
    }

    /**
     * Reads cur_time and next_time as seconds. A missing or non-numeric key throws, is caught
     * below, and leaves the label unchanged.
     */
    private fun applyRewardData(data: JSONObject) {
        try {
            val curTime = data.getLong("cur_time")
            val nextTime = data.getLong("next_time")
            // 跨天显示done
            val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
            // Both times are formatted as day strings in the default time zone. For example,
            // 23:59:00 and 00:01:00 on the next day differ, so the done text is shown with no
            // countdown.
            if (dateFormat.format(curTime * 1000) != dateFormat.format(nextTime * 1000)) {
                setText(textTaskDone)
                return
            }

            // A gap over one second counts down in 1000 ms ticks; a next_time minus cur_time of 90
            // gives a 90000 ms timer. A gap of one second or less shows the ready text.
            if ((nextTime - curTime) > 1) {
                // 倒计时时间最大值；每隔多少时间计时-1
                RewardCountDownTimer(WeakReference(this), (nextTime - curTime) * 1000, 1000).start()
            } else {
                setText(context.getString(R.string.task_treasure_chest))
            }
        } catch (e: Exception) {
            Logger.e("An exception occurred on process reward data.")
        }
    }

    private fun setText(text: String) {
        taskEntranceTv.text = text
    }

    /**
     * The caller sets claiming first. Each callback path below clears it, including a check that
     * returns a non-zero code.
     */
    private fun claimReward() {
        val goRewardCallback: IGoRewardCallback = object : IGoRewardCallback() {
            override fun onSuccess(data: JSONObject?, view: IExposeView?) {
                data?.let {
                    applyRewardData(data)
                }
                claiming = false
            }

            override fun onFail(code: Int, msg: String?) {
                msg?.let { LuckyCatConfigManager.getInstance().showToast(context, msg) }
                claiming = false
            }
        }
        LuckyCatManager.getInstance().checkTaskReward("treasure", object : ICheckRewardCallback {
            override fun onSuccess(checkRewardResult: CheckRewardResult) {
                checkRewardResult.data?.let { applyRewardData(it) }
                // 未完成任务跳转，更新
                if (checkRewardResult.code == 0) {
                    // Only code 0 goes on to goReward with the returned schema. The data was
                    // already applied above, so the label updates even when nothing is opened.
                    val builder = SchemaModel.Builder().setUrl(checkRewardResult.schema)
                    LuckyCatManager.getInstance().goReward(context, builder.build(), goRewardCallback)
                } else {
                    claiming = false
                }
            }

            override fun onFail(code: Int, msg: String?) {
                msg?.let { LuckyCatConfigManager.getInstance().showToast(context, msg) }
                claiming = false
            }
        })
    }

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.luckcat_open_treasure_chest_entrance, null, false)
        // The root is inflated without a parent, so its 75.5 dp square size is set here; both
        // child views are then looked up through this FrameLayout.
        addView(rootView, LayoutParams(UIUtils.dip2Px(context, 75.5f).toInt(), UIUtils.dip2Px(context, 75.5f).toInt()))
        taskEntranceTv = findViewById(R.id.tv_task_entrance)
        taskEntranceIv = findViewById(R.id.iv_task_entrance)

        // Same check as refresh, but without the countingDown guard, since no timer exists yet at
        // construction.
        LuckyCatManager.getInstance().checkTaskReward("treasure", object : ICheckRewardCallback {
            override fun onSuccess(checkRewardResult: CheckRewardResult) {
                checkRewardResult.data?.let { applyRewardData(it) }
            }

            override fun onFail(code: Int, msg: String?) {
                Logger.d("TreasureChestTaskEntrance", "checkTaskReward failed")
            }
        })

        setOnClickListener {
            if (claiming) {
                return@setOnClickListener
            }
            // Claims only when no countdown runs; the click event is reported per claim attempt,
            // not for taps during a countdown.
            if (!countingDown) {
                claiming = true
                claimReward()
                EventReporter.report(
                    "do_task_click", "task_name" to "treasure"
                )
            } else {
                if (taskEntranceTv.text == textTaskDone) {
                    LuckyCatConfigManager.getInstance().showToast(
                        context,
                        context.getString(R.string.task_treasure_chest_toast_waiting_tomorrow)
                    )
                } else {
                    LuckyCatConfigManager.getInstance().showToast(
                        context,
                        context.getString(R.string.task_treasure_chest_toast_waiting_count)
                    )
                }
            }
        }

    }

    // 只持有入口的弱引用，避免计时器泄漏view
    private class RewardCountDownTimer(
        private val ref: WeakReference<TreasureChestTaskEntrance>,
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {//每隔多少时间调用（即计时器中设置的每隔多少 时间调用一次）
            // Set on each tick, so the entrance is marked busy from the first tick on. If the view
            // has been collected, the weak reference yields null and the tick is skipped.
            ref.get()?.countingDown = true
            // ms holds whole seconds left, split into hours, minutes and seconds. For example,
            // 3725000 ms gives 3725, then 1 h, 2 min and 5 s, shown as 01:02:05.
            val ms = millisUntilFinished / 1000
            val ss = 1
            val mi = ss * 60
            val hh = mi * 60

            val hour = ms / hh
            val minute = ms % hh / mi
            val second = ms % hh % mi / ss

            var strHour = hour.toString() + ""
            // Values under 10 get a leading zero to keep two digits; an hour count of 100 or more
            // prints all its digits.
            if (hour < 10)
                strHour = "0$strHour"

            var strMinute = minute.toString() + ""
            if (minute < 10)
                strMinute = "0$strMinute"

            var strSecond = second.toString() + ""
            if (second < 10)
                strSecond = "0$strSecond"
            val hourStr = strHour
            val minuteStr = strMinute
            val secondStr = strSecond

            val finalText = "$hourStr:$minuteStr:$secondStr"
            ref.get()?.setText(finalText)
        }

        /**
         * Clears the busy flag and restores the ready text, so the next tap claims again.
         */
        override fun onFinish() {
            ref.get()?.countingDown = false
            ref.get()?.let {
                it.setText(it.context.getString(R.string.task_treasure_chest))
            }
        }
    }

    companion object
}

/*
 * Draws a sign-in progress strip laid out as two rows of day items, each with a dot row and a
 * progress bar beneath it. bindDays is the single entry point: it stores the day list and today's
 * state, then builds one item view per day. updateDayViews fills in text, colours and icons for
 * those views. bindDays then splits them into a left-to-right first row and a reversed second row,
 * sets both bars from claimedIndex, and finally tints the side connector through
 * updateSideBackground.
 */
package com.bytedance.ug.sdk.luckycat.impl.signin.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.redpacket.formatAmount
import com.alralin.nounsdk.proguard.signindata.DayReward

/**
 * @Description: 签到顶部进度
 */
class SigninProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs) {


    /**
     * Inflates the fixed frame that holds both rows, dot strips, bars and the side view; every
     * findViewById below depends on the ids in this layout.
     */
    init {
        addView(
            LayoutInflater.from(context)
                .inflate(R.layout.alralin_luckycat_dialog_singnin_progress, null, false),
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )

        // A null outline provider leaves these views with no outline, so elevation draws no shadow
        // for them.
        findViewById<View>(R.id.alralin_luckycat_signin_v_1)?.outlineProvider = null
        findViewById<View>(R.id.alralin_luckycat_signin_v_2)?.outlineProvider = null
        findViewById<View>(R.id.alralin_luckycat_signin_v_side)?.outlineProvider = null
    }


    private val days = mutableListOf<DayReward>()
    private var dayCount = -1
    private var todayIndex = -1
    /**
     * Index of the last day counted as claimed; -1 means none, which gives both bars zero
     * progress.
     */
    private var claimedIndex = -1
    /**
     * Set only by bindDays; updateSideBackground reads it, so it must be called after the rows are
     * built.
     */
    private var firstRowCount = -1
    private var secondRowCount = -1
    private var signedToday: Boolean = false
    private val dayViews = arrayListOf<View>()


    fun bindDays(days: List<DayReward>, todayIndex: Int, signedToday: Boolean) {
        this.days.clear()
        this.days.addAll(days)
        this.todayIndex = todayIndex
        // An unsigned today is not yet claimed; for example todayIndex 3 gives claimedIndex 2 if
        // not signed and 3 if signed.
        this.claimedIndex = todayIndex - if (!signedToday) 1 else 0
        this.signedToday = signedToday
        dayCount = this.days.size
        dayViews.clear()
        // 与天数绑定的签到视图
        this.days.forEach {
            // One item view per day, in list order, so dayViews[i] always pairs with days[i] in
            // updateDayViews.
            dayViews.add(
                LayoutInflater.from(context).inflate(R.layout.alralin_luckycat_signin_day_item, null, false)
            )
        }
        // 设置每天的奖励、日期文字和图标
        updateDayViews()
        // 第一行：前一半签到视图
        val firstRow =
            dayViews.subList(0, dayViews.size / 2)
        // Integer halving puts the smaller half first; with 7 days the first row gets 3 items and
        // the second row gets 4.
        firstRowCount = firstRow.size
        val firstLL = findViewById<LinearLayout>(R.id.alralin_luckycat_signin_ll_1)
        firstRow.forEachIndexed { index, view ->
            firstLL.addView(view, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            })
            val dotParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
                gravity = Gravity.CENTER_VERTICAL
            }
            val dotView =
                LayoutInflater.from(context).inflate(R.layout.alralin_luckycat_signin_dot_item, null, false)
            findViewById<LinearLayout>(R.id.alralin_luckycat_signin_ll_dot_1)?.addView(dotView, dotParams)
            // Each day item is paired with one weighted dot in the matching dot strip, so dots and
            // items line up column by column.
            view.bringToFront()
            // 第一行最后一天且为今日时，日期文字左移
            val tvDay = view.findViewById<TextView>(R.id.alralin_luckycat_signin_day_item_tv_day)
            tvDay?.let {
                // The first row's indices match global indices, so this only triggers when today
                // is that row's last day.
                if (index == firstRow.size - 1 && index == todayIndex) {
                    it.translationX = -UIUtils.dip2Px(context, 9f)
                } else {
                    it.translationX = 0f;
                }
            }

        }
        // Each day is worth 10 units of bar. With 7 days this bar's max is 30.
        findViewById<ProgressBar>(R.id.alralin_luckycat_signin_pb_1)?.run {
            this.max = 10 * firstRow.size
            // Claimed days fill the bar cumulatively; claimedIndex 0 gives 10 and claimedIndex -1
            // gives 0.
            val current = (claimedIndex + 1) * 10
            if (current > this.max) {
                this.progress = this.max
            } else {
                // Inside this row the fill stops at 7 units into the last slot. For example
                // claimedIndex 2 gives current 30, which is not above 30, so the progress is
                // min(30, 27) = 27. Only a claim that reaches the second row (current 40) fills it
                // to 30.
                this.progress = Math.min(current, (firstRow.size - 1) * 10 + 7)
            }
        }

        // The second half is reversed so that the days run right to left. With 7 days, day 7 sits
        // leftmost and day 4 sits rightmost.
        val nextRow = dayViews.subList(dayViews.size / 2, dayViews.size).reversed()
        secondRowCount = nextRow.size
        val nextLL = findViewById<LinearLayout>(R.id.alralin_luckycat_signin_ll_2)
        nextRow.forEach {
            nextLL.addView(it, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            })
            val dotParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
                gravity = Gravity.CENTER_VERTICAL
            }
            val dotView =
                LayoutInflater.from(context).inflate(R.layout.alralin_luckycat_signin_dot_item, null, false)
            findViewById<LinearLayout>(R.id.alralin_luckycat_signin_ll_dot_2)?.addView(dotView, dotParams)
            it.bringToFront()
        }
        findViewById<ProgressBar>(R.id.alralin_luckycat_signin_pb_2)?.apply {
            max = 10 * nextRow.size
            // Counts claimed days past the end of the first row. With 7 days, claimedIndex 3 gives
            // (3 - 2) * 10 = 10 of 40, and claimedIndex 6 gives 40.
            progress = Math.max(claimedIndex - (firstRow.size - 1), 0) * 10
        }

        // Runs last because it reads firstRowCount and claimedIndex, which are set above.
        updateSideBackground()
    }


    /**
     * Assumes dayViews and days have equal length and the same order, as bindDays builds them.
     */
    private fun updateDayViews() {
        dayViews.forEachIndexed { index, view ->
            val daysLabels = arrayOf("cash", "rmb")
            // Only rewardType "cash" or "rmb" gets the formatted amount with the 元 suffix. Any
            // other type shows the raw amount.
            if (daysLabels.contains(days[index].rewardType)) {
                view.findViewById<TextView>(R.id.alralin_luckycat_signin_day_item_tv_amount)?.text =
                    "${days[index].rewardAmount.formatAmount()}元"
            } else {
                view.findViewById<TextView>(R.id.alralin_luckycat_signin_day_item_tv_amount)?.text =
                    "${days[index].rewardAmount}"
            }

            // Today's label reads signed or available according to signedToday, and it is red only
            // once signed. Other days show their 1-based number, so index 0 becomes 1天.
            if (index == todayIndex) {
                // 今日
                if (signedToday) {
                    view.findViewById<TextView>(R.id.alralin_luckycat_signin_day_item_tv_amount)
                        ?.setTextColor(Color.parseColor("#FF4242"))
                    view.findViewById<TextView>(R.id.alralin_luckycat_signin_day_item_tv_day)?.text =
                        "今日已签"
                    view.findViewById<TextView>(R.id.alralin_luckycat_signin_day_item_tv_day)
                        ?.setTextColor(Color.parseColor("#FF4242"))
                } else {
                    view.findViewById<TextView>(R.id.alralin_luckycat_signin_day_item_tv_amount)
                        ?.setTextColor(Color.parseColor("#8C655680"))
                    view.findViewById<TextView>(R.id.alralin_luckycat_signin_day_item_tv_day)?.text =
                        "今日可签"
                    view.findViewById<TextView>(R.id.alralin_luckycat_signin_day_item_tv_day)
                        ?.setTextColor(Color.parseColor("#8C655680"))
                }
            } else {
                view.findViewById<TextView>(R.id.alralin_luckycat_signin_day_item_tv_amount)
                    ?.setTextColor(Color.parseColor("#8C655680"))
                view.findViewById<TextView>(R.id.alralin_luckycat_signin_day_item_tv_day)?.text = "${index + 1}天"
                view.findViewById<TextView>(R.id.alralin_luckycat_signin_day_item_tv_day)
                    ?.setTextColor(Color.parseColor("#8C655680"))
            }

            view.findViewById<View>(R.id.alralin_luckycat_signin_day_item_v_icon)?.let {
                // 根据奖励类型和位置设置图标背景
                val isMoneyDay =
                    daysLabels.contains(days[index].rewardType)

                // The last day always gets a gift icon and a one-time enlargement, even when it is
                // also today. Today and other days both use the packet icon for money rewards, and
                // they differ only in the coin icon.
                if (index == days.size - 1) {
                    it.background =
                        if (isMoneyDay) context.getDrawable(R.drawable.luckycat_sign_in_progress_icon_gift) else context.getDrawable(
                            R.drawable.alralin_luckycat_signin_icon_gift
                        )
                    // 绘制前放大礼品图标
                    viewTreeObserver.addOnPreDrawListener(ScaleOnPreDraw(it, index, this@SigninProgressView))
                } else if (index == todayIndex) {
                    it.background =
                        if (isMoneyDay) context.getDrawable(R.drawable.luckycat_sign_in_progress_icon_packet) else context.getDrawable(
                            R.drawable.alralin_luckycat_signin_icon_coin_today
                        )
                } else {
                    it.background =
                        if (isMoneyDay) context.getDrawable(R.drawable.luckycat_sign_in_progress_icon_packet) else context.getDrawable(
                            R.drawable.alralin_luckycat_signin_icon_coin
                        )
                }
            }
        }
    }

    /**
     * A 4dp rounded rectangle fills the side view that links the two rows.
     */
    private fun updateSideBackground() {
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = UIUtils.dip2Px(context, 4f)
        }
        // Turns red only once the claim passes the first row's last index. With 3 items in the
        // first row, claimedIndex 3 gives 1 > 0, so it is red, while claimedIndex 2 gives 0 and
        // stays pale.
        if (claimedIndex - (firstRowCount - 1) > 0) {
            drawable.setColor(Color.parseColor("#FF4242"))
            val view = findViewById<View>(R.id.alralin_luckycat_signin_v_side)
            view.background = drawable
        } else {
            drawable.setColor(Color.parseColor("#FFE8CB"))
            val view = findViewById<View>(R.id.alralin_luckycat_signin_v_side)
            view.background = drawable
        }
    }

    /**
     * 最后的礼品图标需要进行放大
     */
    class ScaleOnPreDraw(
        private val view: View, private val index: Int, private val owner: SigninProgressView
    ) : ViewTreeObserver.OnPreDrawListener {
        /**
         * The listener is registered on the owner's observer, so it runs on the first pre-draw
         * pass after the icon is set, when width and height are known.
         */
        override fun onPreDraw(): Boolean {
            view.scaleX = 1.4f
            view.scaleY = 1.4f
            // The pivot sits at bottom centre, so the 1.4x icon grows upward and sideways without
            // moving its baseline.
            view.pivotX = view.width / 2f
            view.pivotY = view.height.toFloat()
            // It removes itself so the scale is applied only once, and redraws do not keep
            // re-setting it.
            owner.viewTreeObserver.removeOnPreDrawListener(this)
            // Returning true lets the current frame draw instead of cancelling it.
            return true
        }
    }
}

/*
 * Shows one day of a sign-in calendar as a card. init inflates a fixed-height layout, and the
 * title comes from the card_title attribute or from the setter. Setting desc schedules a deferred
 * rendering of the reward amount once the description area has a width. canSigned and signed
 * together drive the selected state, title text, opacity and icon, with signed forcing canSigned
 * off, and reset clears both so the card can be reused.
 */
package com.bytedance.ug.sdk.luckycat.impl.signin.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.calendar.TextFitUtils
import com.alralin.nounsdk.proguard.signindata.DayReward

class SigninDailyCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs) {

    private val rootGroup: ViewGroup

    private val descLayout: ViewGroup
    private val titleView: TextView
    private val descView: TextView
    private val iconView: ImageView

    /**
     * A null value keeps the old text on screen but still stores null, which canSigned later shows
     * as empty text.
     */
    var title: String? = null
        public set(value) {
            if (value != null) {
                titleView.text = value
            }
            field = value
        }

    /**
     * Only cash, rmb and gold rewards are rendered; any other type, or null, leaves descView as it
     * was. Posting to descLayout defers the work, so descLayout.width is read later rather than at
     * set time, when it may still be 0.
     */
    var desc: DayReward? = null
        public set(value) {
            if (value != null) {
                val rewardTypeList = arrayOf("cash", "rmb", "gold")
                if (rewardTypeList.contains(value.rewardType)) {
                    //根据描述容量调整描述文本大小
                    descLayout.post(RewardTextRunnable(value, this))
                }
            }
            field = value
        }

    /**
     * The selected state and the claimable label apply only while the card is not signed;
     * otherwise the title text is restored.
     */
    var canSigned: Boolean = false
        public set(value) {
            rootGroup.isSelected = value && !signed
            titleView.text = if (value && !signed) "可领取" else title
            field = value
        }

    /**
     * Setting true forces canSigned off before the field is updated, so canSigned still sees the
     * old signed value. It also dims the card to half opacity and shows the icon. Setting false
     * restores full opacity and hides the icon without touching canSigned.
     */
    var signed: Boolean = false
        public set(value) {
            if (value) {
                canSigned = false
                rootGroup.alpha = 0.5f
                iconView.visibility = View.VISIBLE
            } else {
                rootGroup.alpha = 1f
                iconView.visibility = View.GONE
            }
            field = value
        }

    init {
        // The layout is inflated without attaching so it can be added with full width and an
        // explicit 58dp height.
        val group = LayoutInflater.from(context).inflate(
            R.layout.alralin_luckycat_card_signin_daily, this, false
        ) as ViewGroup
        descLayout = group.findViewById(R.id.alralin_view_signin_daily_desc_layout)
        titleView = group.findViewById(R.id.alralin_view_signin_daily_title)
        descView = group.findViewById(R.id.alralin_item_signin_daily_desc)
        iconView = group.findViewById(R.id.alralin_view_signin_daily_icon)
        rootGroup = group
        addView(rootGroup, LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2Px(context, 58f).toInt()))
        // This runs after the child views are bound because setting title writes into titleView.
        readAttributes(context, attrs, defStyleAttr, defStyleRes)
    }

    private fun readAttributes(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) {
        // Without an AttributeSet nothing is read and title stays null; a missing card_title
        // attribute becomes an empty string. The typed array is recycled in finally even if
        // reading throws.
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.SigninDailyCardView, defStyleAttr, defStyleRes).apply {

                try {
                    title = getString(R.styleable.SigninDailyCardView_card_title)?: ""

                } finally {
                    recycle()
                }
            }
        }
    }

    /**
     * This is a member extension, so callers need a SigninDailyCardView receiver in scope; dip
     * chooses whether size is in dp or px.
     */
    private fun SpannableString.applyAbsoluteSize(size: Int, dip: Boolean, start: Int, end: Int) {
        setSpan(AbsoluteSizeSpan(size, dip), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Only rmb gets a suffix, a space followed by the unit; every other type shows the bare
     * amount.
     */
    private fun unitSuffix(rewardType: String): String{
        return when(rewardType){
            "rmb" -> " 元"
            else -> ""
        }
    }

    /**
     * Returns the card to its unclaimable, unsigned look: title text restored, not selected, full
     * opacity and icon hidden.
     */
    fun reset(){
        canSigned = false
        signed = false
    }

    /**
     * Holds the reward and the card so the text can be built after descLayout has been laid out.
     */
    private class RewardTextRunnable(private val reward: DayReward, private val card: SigninDailyCardView): Runnable {
        override fun run() {
            var amount = reward.rewardAmount
            val defaultTextSize = UIUtils.sp2px(20f)
            // The available width is the description area minus 10dp, and rmb reserves another
            // 12dp for its unit. For example, a 200px area at density 2 leaves 180px, or 156px for
            // rmb.
            var maxWidth = (card.descLayout.width - UIUtils.dip2Px(card.context, 10f))

            if(reward.rewardType == "rmb"){
                // rmb amounts are divided by 100 before being measured and displayed.
                amount /= 100
                maxWidth -= UIUtils.dip2Px(card.context, 12f)
            }

            // Only the amount digits are fitted, starting from 20sp with 12sp passed as the other
            // size; a non-positive result falls back to 20sp.
            val fitTextSize = TextFitUtils.findFittingTextSize(
                UIUtils.sp2px(20f),
                amount.toString(),
                maxWidth.toInt(),
                UIUtils.sp2px(12f)
            )
            val expectedTextSize = if (fitTextSize > 0) fitTextSize else defaultTextSize

            val build = card.descView
            val spam = SpannableString("$amount${card.unitSuffix(reward.rewardType)}")
            // The with block puts card in scope as the receiver, which the private member
            // extension applyAbsoluteSize needs.
            with(card) {
                //设置金额大小
                spam.applyAbsoluteSize(expectedTextSize, false, 0, amount.toString().length)

                // The suffix span starts right after the digits and covers the space and unit at
                // 10dp. For example, amount 5 gives "5 元": the digits span runs from 0 to 1 and
                // the suffix span from 1 to 3.
                if(reward.rewardType == "rmb"){
                    //设置 元 大小
                    spam.applyAbsoluteSize(10, true, amount.toString().length, spam.length)
                }
            }

            build.text = spam
        }

    }
}

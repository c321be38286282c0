/*
 * Shows up to three rewards side by side in a fixed three-slot layout. setupItems fetches each
 * slot's icon, amount and tag views by id and hands them, with the reward at that index, to
 * bindReward. bindReward hides the whole slot when no reward exists, and otherwise picks an icon,
 * amount text and tag visibility from the reward type. Slots two and three also carry a plus sign
 * that is hidden along with their slot.
 */
package com.bytedance.ug.sdk.luckycat.impl.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ug.sdk.luckycat.api.custom_task.Reward
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.redpacket.formatAmount

class CommonRewardListView(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private var rewards: List<Reward>? = null

    init {
        val elementView = LayoutInflater.from(context)
            .inflate(R.layout.alralin_luckycat_common_dialog_reward_list, null, false)
        addView(elementView)
    }

    fun setupItems(items: List<Reward>) {
        // Only the first three are kept, matching the three slots in the layout.
        this.rewards = items.take(3)

        var reward1: Reward? = items.getOrNull(0)
        val iv_reward_1 = findViewById<ImageView>(R.id.iv_reward_1)
        val tv_amount_1 = findViewById<TextView>(R.id.tv_amount_1)
        val tv_tag_1 = findViewById<TextView>(R.id.tv_tag_1)
        // The first slot passes no plus sign because none precedes it.
        bindReward(reward1, iv_reward_1, tv_amount_1, tv_tag_1, null)

        var reward2: Reward? = items.getOrNull(1)
        val iv_reward_2 = findViewById<ImageView>(R.id.iv_reward_2)
        val tv_amount_2 = findViewById<TextView>(R.id.tv_amount_2)
        val tv_tag_2 = findViewById<TextView>(R.id.tv_tag_2)
        val iv_plus_1 = findViewById<ImageView>(R.id.iv_plus_1)
        bindReward(reward2, iv_reward_2, tv_amount_2, tv_tag_2, iv_plus_1)

        var reward3: Reward? = items.getOrNull(2)
        val iv_reward_3 = findViewById<ImageView>(R.id.iv_reward_3)
        val tv_amount_3 = findViewById<TextView>(R.id.tv_amount_3)
        val tv_tag_3 = findViewById<TextView>(R.id.tv_tag_3)
        val iv_plus_2 = findViewById<ImageView>(R.id.iv_plus_2)
        bindReward(reward3, iv_reward_3, tv_amount_3, tv_tag_3, iv_plus_2)
    }

    private fun bindReward(
        reward: Reward?,
        iv_reward: ImageView,
        tv_amount: TextView,
        tv_tag: TextView,
        it_plus: ImageView?,
    ) {
        // Example: with two items, getOrNull(2) yields null, so slot three and iv_plus_2 are
        // hidden.
        if (reward == null) {
            iv_reward.visibility = View.GONE
            tv_amount.visibility = View.GONE
            tv_tag.visibility = View.GONE
            tv_tag.visibility = View.GONE
            it_plus?.visibility = View.GONE
        } else {
            // Type strings are matched exactly; any type not listed here leaves the slot's views
            // unchanged.
            when (reward.rewardType) {
                "drama" -> {
                    iv_reward.background = context.getDrawable(R.drawable.luckycat_icon_lock)
                    // The amount is printed raw here, e.g. 3 becomes 3集; only rmb goes through
                    // formatAmount.
                    tv_amount.text = "${reward.rewardAmount}集"
                    tv_tag.visibility = View.GONE
                }

                "rmb" -> {
                    iv_reward.background =
                        context.getDrawable(R.drawable.alralin_timer_red_packet_bullet)
                    tv_amount.text = "${reward.rewardAmount.formatAmount()}元"
                    tv_tag.visibility = View.VISIBLE
                }

                "exp" -> {
                    iv_reward.background = context.getDrawable(R.drawable.alralin_timer_red_packet_exp)
                    tv_amount.text = "${reward.rewardAmount}经验值"
                    tv_tag.visibility = View.VISIBLE
                }

                "gold" -> {

                }
            }
        }
    }
}

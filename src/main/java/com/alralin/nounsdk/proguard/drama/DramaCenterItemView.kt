/*
 * Builds a drama card for a two-column grid. bind fills the title, status and episode count, and
 * loads the cover at half the usable screen width with a 164:222 aspect. It also shows a reward
 * label when the computed amount is positive. resizeView waits for a post, then sizes the whole
 * card to cover height plus the measured text height. A click prefers the cached copy of the
 * drama, reports an event and opens the detail page.
 */
package com.alralin.nounsdk.proguard.drama

import android.graphics.Bitmap
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.core.business.view.rv2.base.CommonViewHolder
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemView
import com.bytedance.sdk.dp.net.img.Picasso
import com.bytedance.sdk.dp.utils.UIUtil
import com.alralin.nounsdk.core.DramaCache
import com.alralin.nounsdk.core.base.DramaNavigator
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.monitor.EventReporter
import com.alralin.nounsdk.proguard.settings2.NounSettingsManager

import org.json.JSONObject

class DramaCenterItemView(
    private val drama: DPDrama
) : ItemView<DPDrama>(drama) {

    override fun getLayoutRes(): Int = R.layout.noun_item_drama_center_drama

    override fun resizeView(view: View?) {
        super.resizeView(view)
        if (view == null) return

        val textLayout = view.findViewById<LinearLayout>(R.id.noun_item_drama_center_text_layout)
        // The resize is posted because textLayout.height is only known after layout; reading it
        // synchronously would not yet give the measured value.
        textLayout.post { resizeCard(view, textLayout) }
    }

    override fun bind(holder: CommonViewHolder?) {
        if (holder == null) return

        val context = holder.itemView.context
        val res = context.resources

        holder.setText(R.id.noun_item_drama_center_name, drama.title)

        // Status 0 shows the completed label; any other value shows the updating label.
        val status = if (drama.status == 0) "已完结" else "更新中"
        holder.setText(R.id.noun_item_drama_center_number, "${status}共${drama.total}集")

        val padding = res.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_left_and_right) * 2
        val space = res.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_item_gap)
        // Integer math, e.g. screen 1080 px, side dimen 16 (padding 32), gap 10: (1080-32-10)/2 =
        // 519 px wide, and 519*222/164 = 702 px high.
        val width = ((UIUtil.getScreenWidth(context) - padding - space) / 2)
        val height = width * 222 / 164

        val coverView = holder.getView<ImageView>(R.id.noun_item_drama_center_cover)
        Picasso.with(context)
            .load(drama.coverImage)
            .tag("draw_video")
            .config(Bitmap.Config.RGB_565)
            .centerCrop()
            .resize(width, height)
            .placeholder(R.drawable.noun_image_place_holder)
            .into(coverView)

        val eachPrice = NounSettingsManager.settings.videoConfig.eachEpisodeReward
        // Integer division drops fractions. For example, 80 episodes at reward 5 gives 400/100 =
        // 4, while 10 episodes at reward 5 gives 50/100 = 0, which hides the label.
        val rateMultiple = drama.total * eachPrice / 100
        val tvJinbi = holder.getView<TextView>(R.id.noun_item_drama_center_jinbi)
        if (rateMultiple > 0) {
            tvJinbi.visibility = View.VISIBLE
            tvJinbi.text = getRateText(rateMultiple)
        } else {
            tvJinbi.visibility = View.GONE
        }
    }

    private fun getRateText(multiple: Int): Spannable {
        val text = "看完可赚${multiple}元 最多"
        val ssb = SpannableStringBuilder(text)
        val tempSpan = AbsoluteSizeSpan(UIUtil.sp2px(8f), false)
        // The span covers only the last two characters (the trailing "最多"). Passing false means
        // the size from sp2px is taken as pixels.
        ssb.setSpan(tempSpan, text.length - 2, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return ssb
    }

    override fun onItemClick(holder: CommonViewHolder?, position: Int) {
        super.onItemClick(holder, position)

        // Falls back to the bound item when the cache has no match, so tracking and navigation
        // always have a drama.
        val self = DramaCache.findDrama(drama) ?: drama

        val extra = JSONObject()
        extra.putOpt("type", self.type)
        extra.putOpt("id", self.id)
        extra.putOpt("status", self.status)
        EventReporter.trackEvent("noun_drama_one_item_click", extra)

        // The drama's type value, not its id, is what gets passed as the third argument to
        // openDramaDetail.
        val dramaId = self.type
        DramaNavigator.openDramaDetail(self, "category_feed", dramaId)
    }

    companion object {
        /**
         * Recomputes card width with the same formula as bind, so the card and cover stay the same
         * width.
         */
        private fun resizeCard(view: View, textLayout: LinearLayout) {
            val res = view.context.resources
            val padding = res.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_left_and_right) * 2
            val space = res.getDimensionPixelSize(R.dimen.noun_drama_one_tab_rv_item_gap)
            val cardWidth = ((UIUtil.getScreenWidth(view.context) - padding - space) / 2)
            val textHeight = textLayout.height
            val coverHeight = cardWidth * 222 / 164
            val cardHeight = textHeight + coverHeight

            // If the view has no layout params nothing is resized; reassigning them makes the view
            // request a new layout.
            view.layoutParams?.apply {
                width = cardWidth
                height = cardHeight
                view.layoutParams = this
            }
        }
    }
}

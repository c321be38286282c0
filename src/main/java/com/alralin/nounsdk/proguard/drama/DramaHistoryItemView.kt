/*
 * Builds a row for a drama in the watch history. It shows the title, total episodes, the episode
 * watched up to, and a 50x72 dp cover thumbnail. After binding, the cover may be enlarged to the
 * row's measured height, keeping the 50:72 ratio. The row height is measured once through a post
 * and cached in coverHeight for later binds. A click reports an event and opens the detail page
 * from "history_header".
 */
package com.alralin.nounsdk.proguard.drama

import android.graphics.Bitmap
import android.widget.ImageView

import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.core.business.view.rv2.base.CommonViewHolder
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemView
import com.bytedance.sdk.dp.net.img.Picasso
import com.bytedance.sdk.dp.utils.UIUtil
import com.alralin.nounsdk.core.DramaCache
import com.alralin.nounsdk.core.base.DramaNavigator
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.monitor.EventReporter

import org.json.JSONObject

class DramaHistoryItemView(private val drama: DPDrama) :
    ItemView<DPDrama>(drama) {
    override fun getLayoutRes(): Int = R.layout.noun_item_drama_history_drama

    override fun bind(holder: CommonViewHolder?) {
        if (holder == null) return
        holder.setText(R.id.noun_item_drama_history_name, drama.title)
        holder.setText(R.id.noun_item_drama_history_number, "共" + drama.total + "集")
        holder.setText(R.id.noun_item_drama_history_current, "观看至第" + drama.index + "集")
        val imageView = holder.getView<ImageView>(R.id.noun_item_drama_history_cover)
        Picasso.with(holder.itemView.context)
            .load(drama.coverImage)
            .config(Bitmap.Config.RGB_565)
            .placeholder(R.drawable.noun_image_place_holder)
            .centerCrop()
            .resize(UIUtil.dp2px(50f), UIUtil.dp2px(72f))
            .into(imageView)
        // Only grows the cover, never shrinks it. For example, a coverHeight of 216 sets height
        // 216 and width 216*50/72 = 150.
        val r = Runnable {
            if (coverHeight > imageView.measuredHeight) {
                val lp = imageView.layoutParams
                if (lp != null) {
                    lp.height = coverHeight
                    lp.width = coverHeight * 50 / 72
                    imageView.layoutParams = lp
                }
            }
        }
        // On the first bind coverHeight is 0, so sizing waits for the row to be laid out. If the
        // measured height is still 0, the next bind posts again.
        if (coverHeight > 0) {
            r.run()
        } else {
            holder.itemView.post {
                coverHeight = holder.itemView.measuredHeight
                r.run()
            }
        }
    }

    /**
     * Cached per item instance and stays 0 until the row has been measured.
     */
    private var coverHeight // 最大能显示的封面高度
            = 0

    override fun onItemClick(holder: CommonViewHolder?, position: Int) {
        super.onItemClick(holder, position)
        // Uses the cached drama when one matches, else the bound item.
        val d = DramaCache.findDrama(drama) ?: drama

        val extra = JSONObject()
        extra.putOpt("type", d.type)
        extra.putOpt("id", d.id)
        extra.putOpt("status", d.status)
        EventReporter.trackEvent("noun_dc_history_item_click", extra)

        DramaNavigator.openDramaDetail(d, "history_header")
    }
}

/*
 * Renders one Drama as a search-result row: the layout supplies four views, and bind starts an
 * asynchronous cover load, then sets the title, a status-and-episode-count line and the
 * description.
 */
package com.bytedance.sdk.dp.core.business.budrama;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.bytedance.sdk.dp.core.business.view.DPRoundImageView;
import com.bytedance.sdk.dp.core.business.view.rv2.base.CommonViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemView;
import com.bytedance.sdk.dp.model.Drama;
import com.bytedance.sdk.dp.net.img.Picasso;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.alralin.nounsdk.noun_lite.R;

import java.util.Locale;

public class DramaSearchItemView extends ItemView<Drama> {

    public DramaSearchItemView(Drama data) {
        super(data);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ttdp_item_drama_search;
    }

    @Override
    public void bind(CommonViewHolder holder) {
        DPRoundImageView cover = (DPRoundImageView) holder.getView(R.id.ttdp_drama_cover);
        TextView title = (TextView) holder.getView(R.id.ttdp_drama_title);
        TextView info = (TextView) holder.getView(R.id.ttdp_drama_info);
        TextView desc = (TextView) holder.getView(R.id.ttdp_drama_desc);
        // RGB_565 drops alpha to halve bitmap memory; fit and centerCrop scale the cover to the
        // view's measured size, and the tag groups the request so it can be paused or cancelled
        // together with others.
        Picasso.with(InnerManager.getContext())
                .load(getData().coverImage)
                .config(Bitmap.Config.RGB_565)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ttdp_image_place_holder)
                .tag("draw_video")
                .into(cover);
        title.setText(getData().title);
        // Only status 0 selects 已完结; any other value gives " 未完结", so status 1 with total 12 shows
        // " 未完结共12集".
        String status = getData().status == 0 ? "已完结" : " 未完结";
        info.setText(String.format(Locale.getDefault(), "%s共%d集", status, getData().total));
        desc.setText(getData().desc);
    }
}

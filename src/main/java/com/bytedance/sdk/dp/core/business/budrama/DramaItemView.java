package com.bytedance.sdk.dp.core.business.budrama;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.bytedance.sdk.dp.core.business.view.rv.base.BaseViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv.base.IMultiItemView;
import com.bytedance.sdk.dp.model.Drama;
import com.bytedance.sdk.dp.net.img.Picasso;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.alralin.nounsdk.noun_lite.R;

import java.util.Locale;

/**
 * A drama cell of {@link DramaGridAdapter}: cover, title and episode count.
 */
class DramaItemView extends IMultiItemView {
    private RecyclerView mRecyclerView;

    public void setContainer(RecyclerView view) {
        mRecyclerView = view;
    }

    @Override
    public Object getItemViewLayoutId() {
        return LayoutInflater.from(InnerManager.getContext()).inflate(R.layout.ttdp_item_drama_grid, mRecyclerView, false);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof Drama;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, Object item, int position) {
        Drama drama = (Drama) item;
        ImageView cover = (ImageView) holder.getView(R.id.ttdp_drama_cover);
        Picasso.with(InnerManager.getContext())
                .load(drama.coverImage)
                .config(Bitmap.Config.RGB_565)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ttdp_image_place_holder)
                .into(cover);
        holder.setText(R.id.ttdp_drama_title, drama.title);
        holder.setText(R.id.ttdp_drama_info, String.format(Locale.getDefault(), "%s共%d集",
                drama.status == 0 ? "已完结" : "未完结", drama.total));
    }
}

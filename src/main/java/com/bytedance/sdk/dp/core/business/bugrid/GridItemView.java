package com.bytedance.sdk.dp.core.business.bugrid;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.core.business.view.rv.base.BaseViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv.base.IMultiItemView;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.net.img.Picasso;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.ToolUtils;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

/**
 * A video cell of the grid: cover, title, like count and a close (dislike) button. Two columns; the card style
 * (2) has taller cells.
 */
class GridItemView extends IMultiItemView {
    private RecyclerView mRecyclerView;
    private GridAdapter.GridItemListener mListener;
    private DPWidgetGridParams mParams;

    void setContainer(RecyclerView view) {
        mRecyclerView = view;
    }

    void setListener(GridAdapter.GridItemListener listener) {
        mListener = listener;
    }

    void setParams(DPWidgetGridParams params) {
        mParams = params;
    }

    @Override
    public Object getItemViewLayoutId() {
        View view = LayoutInflater.from(InnerManager.getContext()).inflate(R.layout.ttdp_grid_item, mRecyclerView, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            int width = UIUtil.getScreenWidth(InnerManager.getContext()) / 2;
            float ratio = mParams != null && mParams.mCardStyle == 2 ? 1.6149733f : 1.3333334f;
            lp.height = (int) (width * ratio);
            view.setLayoutParams(lp);
        }
        return view;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof Feed;
    }

    @Override
    public void bindViewHolder(final BaseViewHolder holder, Object item, final int position) {
        final Feed feed = (Feed) item;
        ImageView cover = (ImageView) holder.getView(R.id.ttdp_grid_item_cover);
        Picasso.with(InnerManager.getContext())
                .load(feed.getRealCoverUrl())
                .config(Bitmap.Config.RGB_565)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ttdp_image_place_holder)
                .into(cover);
        holder.setText(R.id.ttdp_grid_item_desc, feed.getTitle());
        holder.setText(R.id.ttdp_grid_item_like, ToolUtils.likeCountConvert(feed.getDiggCount(), 2) + "赞");
        holder.getView(R.id.ttdp_grid_item_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClose(v, holder.getAdapterPosition(), feed);
                }
            }
        });
    }
}

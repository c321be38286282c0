/*
 * Shows a user's favourite videos as a three-column grid of cover cells. The constructor computes
 * one cell size, either from the width and height in the profile parameters or from the screen
 * width. `createItemViewHolder` applies that size to each inflated cell, and `bindItemViewHolder`
 * loads the first cover image at the same size and shows the like count. Tapping a cover opens the
 * draw player with the whole list, the tapped position, the view model's favourite-video offset
 * and the shared common params.
 */
package com.bytedance.sdk.dp.core.business.buhomepage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.business.buhomepage.viewmodel.DPHomePageViewModel;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.Image;
import com.bytedance.sdk.dp.net.img.Picasso;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.ToolUtils;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

import java.util.List;
import java.util.Map;

public class FavoriteVideoAdapter extends BaseHomePageAdapter<Feed> {

    private final DPWidgetUserProfileParam mParam;
    private Map<String, Object> mCommonParams;
    /**
     * Both values stay zero until `calcSize` runs in the constructor; they set the cell layout
     * size and the Picasso resize target.
     */
    private int itemWidth = 0, itemHeight = 0;

    public FavoriteVideoAdapter(DPHomePageViewModel viewModel, DPWidgetUserProfileParam param,
            Map<String, Object> commonParams) {
        super(viewModel, DPWidgetUserProfileParam.PageType.USER_FAVORITE_VIDEO_PAGE);
        mParam = param;
        mCommonParams = commonParams;
        // This has to come after `mParam` is assigned, because `calcSize` reads its width and
        // height.
        calcSize();
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ttdp_item_favaorite_video, parent, false);
        // 设置 item 尺寸
        if (itemWidth > 0 && itemHeight > 0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
            } else {
                layoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
            }
            view.setLayoutParams(layoutParams);
        }
        return new FavoriteVideoItemHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        FavoriteVideoItemHolder holder = (FavoriteVideoItemHolder) baseHolder;
        Feed feed = mDataList.get(position);

        setupCoverImage(holder, feed);

        // The position is read when the click happens, not captured at bind time, so it stays
        // correct after items shift without a rebind.
        holder.mVideoCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DPDrawPlayActivity
                        .go4FavouriteVideo(mDataList, mParam, baseHolder.getAdapterPosition(),
                                mViewModel.getFavouriteVideoOffset(), mCommonParams);
            }
        });

        holder.mCount.setText(ToolUtils.likeCountConvert(feed.getDiggCount(), 2));
    }

    private void setupCoverImage(FavoriteVideoItemHolder holder, Feed feed) {
        Context context = holder.itemView.getContext();
        List<Image> coverImages = feed.getCoverImages();
        // Only the first cover is used. With no covers or an empty URL, no request is made and the
        // recycled view keeps whatever it showed before.
        if (coverImages != null && !coverImages.isEmpty()) {
            Image image = coverImages.get(0);
            String imageUrl = image.getUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // RGB_565 uses two bytes per pixel and has no alpha channel. The tag groups these
                // requests so they can be paused or cancelled together.
                Picasso.with(context)
                        .load(imageUrl)
                        .tag("home_page")
                        .config(Bitmap.Config.RGB_565)
                        .resize(itemWidth, itemHeight)
                        .noFade()
                        .into(holder.mVideoCover);
            }
        }
    }

    private void calcSize() {
        int w = mParam.mWidth;
        int h = mParam.mHeight;
        // Both values must be nonzero for this branch; `w` is treated as dp. For example, with
        // w=360 and density 2: (720-4)/3 = 238.67, so the width is 238 and the height is
        // 165*238.67/124 = 317.
        if (w != 0 && h != 0) {
            // 根据传入的宽度计算 item 尺寸（每行 3 个）
            float contentWidth = (UIUtil.dp2px(w) - UIUtil.dp2px(2.0F)) * 1.0F / 3.0F;
            itemWidth = (int) contentWidth;
            itemHeight = (int) (165.0F * contentWidth / 124.0F);
        } else {
            // 根据屏幕宽度计算 item 尺寸（每行 3 个）
            float width = (UIUtil.getScreenWidth(InnerManager.getContext()) - UIUtil.dp2px(2.0F)) * 1.0F / 3.0F;
            itemWidth = (int) width;
            itemHeight = (int) (165.0F * width / 124.0F);
        }
    }

    /**
     * Looks up the cover and like-count views once per inflated cell, so each bind can reuse them.
     */
    private static class FavoriteVideoItemHolder extends RecyclerView.ViewHolder {
        private final ImageView mVideoCover;
        private final TextView mCount; // 点赞数

        public FavoriteVideoItemHolder(View itemView) {
            super(itemView);
            mVideoCover = itemView.findViewById(R.id.ttdp_grid_item_cover);
            mCount = itemView.findViewById(R.id.ttdp_like_count);
        }
    }

}

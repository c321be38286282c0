/*
 * Renders one video cell of a three-column author grid. resizeView sets the cell height from a
 * third of the RecyclerView's width. bind fills the like count and loads a cover image at a size
 * derived from the same 125:165 ratio, so the requested image matches the cell.
 */
package com.bytedance.sdk.dp.core.business.buauthor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.core.business.view.rv2.base.CommonViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemView;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.ToolUtils;
import com.alralin.nounsdk.noun_lite.R;

class ItemAuthorVideo extends ItemView<Feed> {

    /**
     * The list's current width drives all sizing, so a width of 0 gives a cell height of 0.
     */
    private RecyclerView mRecyclerView;

    public ItemAuthorVideo(Feed data, RecyclerView recyclerView) {
        super(data);
        mRecyclerView = recyclerView;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ttdp_item_author2_video;
    }

    @Override
    public void resizeView(View itemView) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp != null) {
            // Example: a width of 375 gives 125 per column, then 125*165/125 = 165; integer
            // division truncates at each step.
            lp.height = (mRecyclerView.getWidth() / 3) * 165 / 125;
            itemView.setLayoutParams(lp);
        }
    }

    @Override
    public void bind(CommonViewHolder h) {
        h.setText(R.id.ttdp_item_author2_like, ToolUtils.likeCountConvert(mData.getDiggCount(), 2));
        // The video poster is preferred, with the first cover image as fallback; the URL stays
        // null when neither exists.
        String coverUrl = mData.getVideo() == null ? null : mData.getVideo().getPosterUrl();
        if (coverUrl == null && mData.getCoverImages() != null && !mData.getCoverImages().isEmpty()) {
            coverUrl = mData.getCoverImages().get(0).getUrl();
        }
        int targetWidth = mRecyclerView.getWidth() / 3;
        int targetHeight = targetWidth * 165 / 125;
        // Requests the image at half the cell size in each dimension, e.g. 62x82 for a 125x165
        // cell.
        h.setImageUrl(R.id.ttdp_item_author2_cover, coverUrl, targetWidth / 2, targetHeight / 2);
    }
}

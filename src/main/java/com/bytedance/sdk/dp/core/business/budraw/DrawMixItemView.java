/*
 * Binds one episode row in the mix list dialog: the episode title with a dimmed separator, the
 * duration, the like count, the cover image and a background that marks the selected row. The
 * selection flag is set from outside and takes effect only on the next bind.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.dp.core.business.view.DPRoundImageView;
import com.bytedance.sdk.dp.core.business.view.rv2.base.CommonViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemView;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.net.img.Picasso;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.ToolUtils;
import com.alralin.nounsdk.noun_lite.R;

public class DrawMixItemView extends ItemView<Feed> {
    private boolean mIsSelected;

    public DrawMixItemView(Feed data) {
        super(data);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ttdp_draw_mix_dialog_item_view;
    }

    public void setSelected(boolean isSelected) {
        this.mIsSelected = isSelected;
    }

    @Override
    public void bind(CommonViewHolder holder) {
        // Rows for feeds that are not part of a mix are left unbound.
        if (!mData.isMix()) {
            return;
        }

        String text = "第" + mData.getAwemeMixInfo().getCursor() + "集 | " + mData.getTitle();
        SpannableString spannableString = new SpannableString(text);
        // Only the first '|' is tinted, in white at alpha 127 (255 * 0.5, truncated). It is the
        // separator between episode number and title as long as the cursor text contains no '|'.
        spannableString.setSpan(new ForegroundColorSpan(Color.argb((int) (255 * 0.5f), 255, 255, 255)), text.indexOf("|"), text.indexOf("|") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView title = (TextView) holder.getView(R.id.ttdp_video_title);
        title.setText(spannableString);

        holder.setText(R.id.ttdp_video_duration, ToolUtils.second2MStr(mData.getVideoDuration()));

        // The like count is filled only when user info exists. It shows the digg count converted
        // by likeCountConvert with 2 as its second argument.
        if (mData.getUserInfo() != null) {
            holder.setText(R.id.ttdp_video_like_count, ToolUtils.likeCountConvert(mData.getDiggCount(), 2));
        }

        // Prefers the video's poster URL and falls back to the first cover image. When neither
        // exists, null is passed to the loader.
        String poster = null;
        if (mData.getVideo() != null) {
            poster = mData.getVideo().getPosterUrl();
        }

        if (poster == null && mData.getCoverImages() != null && !mData.getCoverImages().isEmpty()) {
            poster = mData.getCoverImages().get(0).getUrl();
        }

        DPRoundImageView imageView = (DPRoundImageView) holder.getView(R.id.ttdp_video_cover);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setCornerRadius(2);
        // Loads are tagged draw_video so they can be grouped by that tag. RGB_565 uses 2 bytes per
        // pixel instead of ARGB_8888's 4.
        Picasso.with(InnerManager.getContext())
                .load(poster)
                .tag("draw_video")
                .config(Bitmap.Config.RGB_565)
                .fit()
                .centerCrop()
                .into(imageView);

        // Selected rows get white at alpha 0x0F (about 6%), and the others get the opaque dark
        // color. Both branches set a color, so a recycled holder never keeps the previous row's
        // color.
        if (mIsSelected) {
            holder.getView(R.id.ttdp_draw_mix_item_layout).setBackgroundColor(0x0FFFFFFF);
        } else {
            holder.getView(R.id.ttdp_draw_mix_item_layout).setBackgroundColor(0xFF1A1B20);
        }
    }
}

/*
 * Feed item for a short video. After the shared NewsItemView binding, it fills in a default title
 * when the title is empty, a source line made of a fixed label plus the shortened author name, the
 * duration, and a thumbnail taken from the video poster or else the first cover image. SettingData
 * chooses between a rounded, center-cropped thumbnail and a black-style one centered inside a
 * colored fill with square corners. In round-corner style the row also gets side margins and a
 * card background.
 */
package com.bytedance.sdk.dp.core.business.bunews;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.business.view.DPRoundImageView;
import com.bytedance.sdk.dp.core.business.view.rv2.base.CommonViewHolder;
import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.net.img.Picasso;
import com.bytedance.sdk.dp.net.img.RequestCreator;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.ToolUtils;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

class NewsItemDrawVideoView extends NewsItemView {

    public NewsItemDrawVideoView(Feed data, boolean isRoundCornerStyle) {
        super(data, isRoundCornerStyle);
    }

    @Override
    public int getLayoutRes() {
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            return R.layout.ttdp_item_news_video_xl_font;
        }
        return R.layout.ttdp_item_news_video;
    }

    @Override
    public void resizeView(View view) {
        // The cast assumes a RecyclerView child; 12 dp on each side matches the ad item and the
        // width used in setAdKey.
        if (mRoundCornerStyle) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                RecyclerView.LayoutParams mparams = (RecyclerView.LayoutParams) params;
                mparams.leftMargin = UIUtil.dp2px(12);
                mparams.rightMargin = UIUtil.dp2px(12);
                view.setLayoutParams(params);
            }
        }
    }

    @Override
    public void bind(CommonViewHolder holder) {
        super.bind(holder);

        if (mData == null) {
            return;
        }
        if (mRoundCornerStyle) {
            holder.itemView.setBackgroundResource(R.drawable.ttdp_shape_meiyou_bg);
        }
        Feed feedItem = mData;
        // Only an empty title is replaced; a present title is not touched here.
        if (TextUtils.isEmpty(feedItem.getTitle())) {
            holder.setText(R.id.ttdp_news_title, InnerManager.getContext()
                    .getString(R.string.ttdp_news_draw_video_text));
        }
        StringBuilder sourceText = new StringBuilder("小视频").append("  ");
        if (feedItem.getUserInfo() != null && !TextUtils.isEmpty(feedItem.getUserInfo().getName())) {
            // Names are shortened to 12 by ToolUtils.omittedString; a missing name leaves only the
            // label and two spaces.
            sourceText.append(ToolUtils.omittedString(feedItem.getUserInfo().getName(), 12));
        }
        holder.setText(R.id.ttdp_news_source, sourceText.toString());
        holder.setText(R.id.ttdp_news_tv_video_duration, ToolUtils.second2MStr(feedItem.getVideoDuration()));
        String imageUrl = null;
        if (feedItem.getVideo() != null) {
            imageUrl = feedItem.getVideo().getPosterUrl();
        }
        // The poster wins; covers are used only when there is no video or its poster URL is null,
        // so an empty poster string is still used.
        if (imageUrl == null && feedItem.getCoverImages() != null && !feedItem.getCoverImages().isEmpty()) {
            imageUrl = feedItem.getCoverImages().get(0).getUrl();
        }
        DPRoundImageView roundImageView = (DPRoundImageView) holder.getView(R.id.ttdp_news_video_image);
        roundImageView.setCornerRadius(SettingData.getInstance().getFeedSinglePt());

        RequestCreator creator = Picasso.with(InnerManager.getContext()).load(imageUrl)
                .tag("draw_video")
                .config(Bitmap.Config.RGB_565)
                .fit();
        // The request's crop mode and the view's scale type are kept in step so both treat the
        // image the same way.
        if (!SettingData.getInstance().isShortVideoBlackStyle()) {
            creator.centerCrop();
            roundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            creator.centerInside();
            roundImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // This overrides the radius set above, so black style shows square corners, with the
            // settings fill color behind the centered image; parseColor throws if that string is
            // not a valid color.
            roundImageView.setCornerRadius(0);
            roundImageView.setBackgroundColor(Color.parseColor(
                    SettingData.getInstance().getShortVideoSingleFillColor()));
        }
        creator.into(roundImageView);
    }
}

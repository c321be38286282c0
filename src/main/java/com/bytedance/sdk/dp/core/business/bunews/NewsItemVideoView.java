/*
 * Binds a large-video news row: NewsItemView.bind fills the common fields, then this class sets
 * the duration label and one rounded poster. The poster comes from the video or, failing that,
 * from the first cover image. The layout switches on the global XL font style, but the requested
 * image size does not.
 */
package com.bytedance.sdk.dp.core.business.bunews;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.business.view.DPRoundImageView;
import com.bytedance.sdk.dp.core.business.view.rv2.base.CommonViewHolder;
import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.Image;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.ToolUtils;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

class NewsItemVideoView extends NewsItemView {

    public NewsItemVideoView(Feed feed, boolean roundCornerStyle) {
        super(feed, roundCornerStyle);
    }

    @Override
    public int getLayoutRes() {
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            return R.layout.ttdp_item_news_video_xl_font;
        }
        return R.layout.ttdp_item_news_video;
    }

    @Override
    public void bind(CommonViewHolder holder) {
        super.bind(holder);
        if (mData == null) {
            return;
        }
        Feed feed = mData;
        holder.setText(R.id.ttdp_news_tv_video_duration, ToolUtils.second2MStr(feed.getVideoDuration()));
        // The poster is tried first; with no poster and no covers, the URL stays null and still
        // goes to setImageUrl.
        String urlView = null;
        if (feed.getVideo() != null) {
            urlView = feed.getVideo().getPosterUrl();
        }
        if (urlView == null) {
            if (feed.getCoverImages() != null && !feed.getCoverImages().isEmpty()) {
                urlView = feed.getCoverImages().get(0).getUrl();
            }
        }

        DPRoundImageView roundImageView = (DPRoundImageView) holder.getView(R.id.ttdp_news_video_image);
        roundImageView.setCornerRadius(SettingData.getInstance().getFeedSinglePt());
        // The requested size is half the screen width by half the big-image height dimension; for
        // example, a 1080 px screen asks for a 540 px wide image.
        holder.setImageUrl(R.id.ttdp_news_video_image, urlView, UIUtil.getScreenWidth(InnerManager.getContext()) / 2,
                InnerManager.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.ttdp_news_big_image_height) / 2);
    }

}

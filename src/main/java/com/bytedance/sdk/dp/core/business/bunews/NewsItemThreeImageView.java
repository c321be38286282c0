/*
 * Binds a three-picture news row on top of the common NewsItemView fields, loading the first three
 * cover images into three thumbnails side by side. Only the outer corners of the strip are
 * rounded, so the three images read as one rounded block.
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
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

import java.util.List;

class NewsItemThreeImageView extends NewsItemView {

    public NewsItemThreeImageView(Feed feed, boolean roundCornerStyle) {
        super(feed, roundCornerStyle);
    }

    @Override
    public int getLayoutRes() {
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            return R.layout.ttdp_item_news_three_image_xl_font;
        }
        return R.layout.ttdp_item_news_three_image;
    }

    @Override
    public void bind(CommonViewHolder holder) {
        super.bind(holder);
        if (mData == null) {
            return;
        }
        Feed feed = mData;

        String urlView1 = null, urlView2 = null, urlView3 = null;
        List<Image> images = feed.getCoverImages();
        // With fewer than three covers, or none at all, all three URLs stay null rather than
        // showing a partial set.
        if (images != null && feed.getCoverImages().size() >= 3) {
            urlView1 = feed.getCoverImages().get(0).getUrl();
            urlView2 = feed.getCoverImages().get(1).getUrl();
            urlView3 = feed.getCoverImages().get(2).getUrl();
        }

        // The left image gets its left corners rounded and the right image its right corners; the
        // middle image's corners are not touched here.
        DPRoundImageView roundImageView = (DPRoundImageView) holder.getView(R.id.ttdp_news_three_image1);
        roundImageView.setCornerTopLeftRadius(SettingData.getInstance().getFeedSinglePt());
        roundImageView.setCornerBottomLeftRadius(SettingData.getInstance().getFeedSinglePt());

        roundImageView = (DPRoundImageView) holder.getView(R.id.ttdp_news_three_image3);
        roundImageView.setCornerTopRightRadius(SettingData.getInstance().getFeedSinglePt());
        roundImageView.setCornerBottomRightRadius(SettingData.getInstance().getFeedSinglePt());

        // Each thumbnail is requested at half of a third of the screen width: on a 1080 px wide
        // screen, 1080 / 3 / 2 = 180 px. The height is half the ttdp_news_three_image_height
        // dimension in both font styles.
        int imageWidth = UIUtil.getScreenWidth(InnerManager.getContext()) / 3 / 2;
        int imageHeight = InnerManager.getContext().getResources().getDimensionPixelSize(R.dimen.ttdp_news_three_image_height) / 2;
        holder.setImageUrl(R.id.ttdp_news_three_image1, urlView1, imageWidth, imageHeight);
        holder.setImageUrl(R.id.ttdp_news_three_image2, urlView2, imageWidth, imageHeight);
        holder.setImageUrl(R.id.ttdp_news_three_image3, urlView3, imageWidth, imageHeight);
    }

}

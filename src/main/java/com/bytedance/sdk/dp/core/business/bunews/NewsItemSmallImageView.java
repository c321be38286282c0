/*
 * Feed item with a small thumbnail. After the NewsItemView binding, it loads the first cover image
 * into a rounded view, and both the layout and the requested image size follow the global font
 * style.
 */
package com.bytedance.sdk.dp.core.business.bunews;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.business.view.DPRoundImageView;
import com.bytedance.sdk.dp.core.business.view.rv2.base.CommonViewHolder;
import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.alralin.nounsdk.noun_lite.R;

class NewsItemSmallImageView extends NewsItemView {

    public NewsItemSmallImageView(Feed data, boolean isRoundCornerStyle) {
        super(data, isRoundCornerStyle);
    }

    @Override
    public int getLayoutRes() {
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            return R.layout.ttdp_item_news_small_image_xl_font;
        }
        return R.layout.ttdp_item_news_small_image;
    }

    @Override
    public void bind(CommonViewHolder holder) {
        super.bind(holder);

        // The guard comes after super.bind, so the shared part still runs when there is no data.
        if (mData == null) {
            return;
        }
        Feed feedItem = mData;
        String imgUrl = null;
        if (feedItem.getCoverImages() != null && !feedItem.getCoverImages().isEmpty()) {
            // A feed without covers passes a null URL.
            imgUrl = feedItem.getCoverImages().get(0).getUrl();
        }
        ((DPRoundImageView) holder.getView(R.id.ttdp_news_small_image))
                .setCornerRadius(SettingData.getInstance().getFeedSinglePt());
        // Extra-large font uses the larger width and height dimens; both sizes are halved pixel
        // values, as in the big image item.
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            holder.setImageUrl(R.id.ttdp_news_small_image, imgUrl,
                    InnerManager.getContext().getResources()
                            .getDimensionPixelSize(R.dimen.ttdp_news_small_image_width_xl) / 2,
                    InnerManager.getContext().getResources()
                            .getDimensionPixelSize(R.dimen.ttdp_news_three_image_height_xl) / 2);
        } else {
            holder.setImageUrl(R.id.ttdp_news_small_image, imgUrl,
                    InnerManager.getContext().getResources()
                            .getDimensionPixelSize(R.dimen.ttdp_news_small_image_width) / 2,
                    InnerManager.getContext().getResources()
                            .getDimensionPixelSize(R.dimen.ttdp_news_three_image_height) / 2);
        }
    }
}

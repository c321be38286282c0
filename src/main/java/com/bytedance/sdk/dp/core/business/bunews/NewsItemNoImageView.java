/*
 * Text-only feed item that only chooses between the normal and extra-large-font layouts and leaves
 * all binding to NewsItemView.
 */
package com.bytedance.sdk.dp.core.business.bunews;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.business.view.rv2.base.CommonViewHolder;
import com.bytedance.sdk.dp.model.Feed;
import com.alralin.nounsdk.noun_lite.R;

class NewsItemNoImageView extends NewsItemView {

    public NewsItemNoImageView(Feed data, boolean isRoundCornerStyle) {
        super(data, isRoundCornerStyle);
    }

    @Override
    public int getLayoutRes() {
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            return R.layout.ttdp_item_news_no_image_xl_font;
        }
        return R.layout.ttdp_item_news_no_image;
    }

    @Override
    public void bind(CommonViewHolder holder) {
        // There is no image to load, so the shared binding is all this item needs.
        super.bind(holder);
    }
}

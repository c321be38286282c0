/*
 * Shared base for news list items. It holds the category, widget parameters, ad key and item
 * listener that are set on each item, and provides the static navigation to the draw video player
 * and the news detail page used by the concrete items. setAdKey reads mWidgetParams and mCategory,
 * so setParams and setCategory must run before it for a built key to carry them.
 */
package com.bytedance.sdk.dp.core.business.bunews;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.bunewsdetail.NewsDetailParams;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemView;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.UIUtil;

import java.util.HashMap;
import java.util.Map;

abstract class NewsItemBase<T> extends ItemView<T> {
    protected String mCategory;
    protected DPWidgetNewsParams mWidgetParams;
    protected NewsAdapter2.NewsItemListener mNewsItemListener;

    public NewsItemBase(T data) {
        super(data);
    }

    protected AdKey mAdKey;

    public void setCategory(String category) {
        mCategory = category;
    }

    public void setParams(DPWidgetNewsParams params) {
        mWidgetParams = params;
    }

    public void setAdKey(AdKey key) {
        // With no key given, one is built from the widget parameters; if those are also null,
        // mAdKey becomes null.
        if (key == null && mWidgetParams != null) {
            Map<String, Object> commonParams = new HashMap<>();
            commonParams.put("end_type", mWidgetParams.mIsOutside ? "outside" : "inside");
            // mPadding is subtracted for both sides before converting to dp; for example, if the
            // conversion yields 360, round-corner style makes it 336, matching the 12 dp side
            // margins set in resizeView.
            int width = UIUtil.px2dp(UIUtil.getScreenWidth(InnerManager.getContext()) - mWidgetParams.mPadding * 2);
            if (mWidgetParams.mRoundCornerStyle) {
                width = width - 24;
            }
            mAdKey = AdKey.obtain(mWidgetParams.mScene)
                    .codeId(mWidgetParams.mNewsListAdCodeId)
                    .commonParams(commonParams)
                    .paramsCode(mWidgetParams.hashCode())
                    .category(mCategory)
                    .width(width)
                    .height(0);
        } else {
            mAdKey = key;
        }
    }

    public void setNewsItemListener(NewsAdapter2.NewsItemListener listener) {
        mNewsItemListener = listener;
    }

    public static void goDrawDetail(DPWidgetNewsParams params, Feed feedItem) {
        LG.d("NewsItemView", "click news draw video item, start draw video page");
        if (params == null) {
            // Without parameters, the player gets empty ad code ids and scene, no listeners and no
            // common params, and a fixed 64 in the slot that otherwise takes mReportTopPadding.
            DPDrawPlayActivity.go4News(feedItem, "", "", "", null, null, 64, null, false);
        } else {
            Map<String, Object> commonParams = new HashMap<>();
            commonParams.put("end_type", params.mIsOutside ? "outside" : "inside");
            DPDrawPlayActivity.go4News(feedItem, params.mNewsDrawAdCodeId, params.mNewsDrawNativeAdCodeId,
                    params.mScene, params.mListener, params.mAdListener,
                    params.mReportTopPadding, commonParams, params.mDisableLuckView);
        }
    }

    public static void goNewsDetail(String category, DPWidgetNewsParams params, Feed feedItem) {
        LG.d("NewsItemView", "click news item, start news detail page");
        // related is passed as false with 0, and params may be null and is passed through as it
        // is.
        DPNewsDetailActivity.go(NewsDetailParams.obtain().related(false, 0).category(category)
                .feed(feedItem).widgetParams(params));
    }

    /**
     * Empty by default; subclasses may override it to react to a new comment count.
     */
    public void updateComment(int size) {

    }

}

/*
 * Native data item for a news feed entry. Its enterDetail opens either the article page or the
 * draw video player, depending on the inherited feed's cell type, and uses the widget params given
 * at construction. It repeats the routing of DPNativeDataManager.enterNewsDetail, but for an
 * already loaded Feed rather than an encoded string.
 */
package com.bytedance.sdk.dp.core.business.bunative;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.core.business.bunewsdetail.NewsDetailParams;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.LG;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 新闻数据类
 */
public class NewsNativeData extends BaseNativeData {
    private static final String TAG = "NewsNativeData";

    // Feed 的 cellType 取值
    public static final int NEWS_LIST = 0;
    public static final int DRAW_VIDEO = 49;

    /**
     * May be null; goDrawDetail then uses fixed defaults, while the article page is handed the
     * null as is.
     */
    private final DPWidgetNewsParams mParams;

    public NewsNativeData(
            Feed feed, String category, DPWidgetNewsParams params) {
        super(feed, category);
        mParams = params;
    }

    /**
     * Does nothing when the feed is null or its cell type is neither 0 nor 49.
     */
    @Override
    public void enterDetail() {
        if (mFeed != null) {
            if (mFeed.getCellType() == NEWS_LIST) {
                // 用户点击后弹出资讯文章页面，资讯文章页面三方场景
                goNewsDetail(mParams, mFeed);
            } else if (mFeed.getCellType() == DRAW_VIDEO) {
                // 用户点击后弹出视频播放页，播放页三方场景
                goDrawDetail(mParams, mFeed);
            }
        }
    }

    private void goDrawDetail(DPWidgetNewsParams params, Feed feed) {
        LG.d(TAG, "click native news draw video item, start draw video page");
        if (params == null) {
            // Without params: empty ad code ids and scene, no listeners, the fixed value 64 in the
            // top-padding slot, and no extra event.
            DPDrawPlayActivity.go4News(feed, "", "", "", null, null, 64, null, false);
        } else {
            Map<String, Object> extraEvent = new HashMap<>();
            // end_type is outside or inside according to the host's mIsOutside flag.
            extraEvent.put("end_type", params.mIsOutside ? "outside" : "inside");

            DPDrawPlayActivity.go4News(feed,
                    params.mNewsDrawAdCodeId, params.mNewsDrawNativeAdCodeId,
                    params.mScene, params.mListener, params.mAdListener,
                    params.mReportTopPadding, extraEvent, params.mDisableLuckView);
        }
    }

    private void goNewsDetail(DPWidgetNewsParams params, Feed feed) {
        if (feed == null) {
            return;
        }

        LG.d(TAG, "click native news item, start news detail page");
        // Related news is off, and the page category is taken from the feed itself.
        DPNewsDetailActivity.go(NewsDetailParams.obtain()
                .related(false, 0)
                .feed(feed)
                .category(feed.getCategoryName())
                .widgetParams(params));
    }
}

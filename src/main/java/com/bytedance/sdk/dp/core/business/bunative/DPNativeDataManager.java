/*
 * Bridges the host app and the native feed components: load calls hand a listener to a fresh
 * NativePresenter, while enter calls rebuild a Feed from an id plus an encoded string and open a
 * player or article screen. parseFeed rejects the string unless its last 16 characters, reversed,
 * equal a key built from the id. It then decodes the rest with the id and reads the like, favor,
 * category and original feed JSON from it. Video entries route by channel and report a component
 * click, news entries route by cell type, and CPS product searches go straight to CpsServiceApi.
 */
package com.bytedance.sdk.dp.core.business.bunative;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.DPWidgetVideoParams;
import com.bytedance.sdk.dp.IDPNativeCpsDataListener;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.base.dynamic.DynamicManager;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.core.api.req.CpsServiceApi;
import com.bytedance.sdk.dp.core.api.req.FeedApi;
import com.bytedance.sdk.dp.core.business.bunewsdetail.NewsDetailParams;
import com.bytedance.sdk.dp.core.business.reporter.ComponentReporter;
import com.bytedance.sdk.dp.core.util.StringUtils;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.Encrypt;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.LG;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DPNativeDataManager {
    public static final String TAG = "DPNativeDataManager";

    // Feed 的 cellType 取值
    public static final int NEWS_LIST = 0;
    /**
     * Only these two cell types lead anywhere in enterNewsDetail; any other value opens nothing.
     */
    public static final int DRAW_VIDEO = 49;

    /**
     * Keys that parseFeed reads from the decoded JSON payload.
     */
    public static final String IS_LIKE = "is_like";
    public static final String IS_FAVOR = "is_favor";
    public static final String CATEGORY = "category";
    public static final String FEED_ORIGINAL = "feed_original";

    /**
     * Instances come only from build(), which returns a new manager each time; the class itself
     * holds no state.
     */
    private DPNativeDataManager() {
    }

    public static DPNativeDataManager build() {
        return new DPNativeDataManager();
    }

    /**
     * A new presenter is made per call, so its loading flag guards only this one request; results
     * and errors arrive on the listener.
     */
    public void loadVideo(DPWidgetVideoParams params, IDPNativeData.DPNativeDataListener listener) {
        NativePresenter presenter = new NativePresenter();
        presenter.loadVideo(listener, params);
    }

    public void enterVideoDetail(DPWidgetVideoParams params, long id, String data) {
        Feed feed = parseFeed(id, data);
        if (feed == null) {
            return;
        }

        // Each known channel opens the draw player with the small-card ad code ids, then reports a
        // click under the matching component name, e.g. channel_banner reports video_banner. An
        // unknown channel opens nothing and reports nothing.
        switch (params.mChannel) {
            case "channel_text_chain":
                // 播放页三方场景
                DPDrawPlayActivity.go4TextChain(feed,
                        DynamicManager.getInstance().getSmallCardDrawCodeId(),
                        DynamicManager.getInstance().getSmallCardDrawNativeCodeId(),
                        params.mScene,
                        params.mListener,
                        params.mAdListener);
                ComponentReporter.reportComponentClick("video_text_chain", params.mComponentPosition, params.mScene, feed, null);
                break;
            case "channel_inner_push":
                DPDrawPlayActivity.go4InnerPush(feed,
                        DynamicManager.getInstance().getSmallCardDrawCodeId(),
                        DynamicManager.getInstance().getSmallCardDrawNativeCodeId(),
                        params.mScene,
                        params.mListener,
                        params.mAdListener);
                ComponentReporter.reportComponentClick("video_inner_push", params.mComponentPosition, params.mScene, feed, null);
                break;
            case "channel_banner":
                DPDrawPlayActivity.go4Banner(feed,
                        DynamicManager.getInstance().getSmallCardDrawCodeId(),
                        DynamicManager.getInstance().getSmallCardDrawNativeCodeId(),
                        params.mScene,
                        params.mListener,
                        params.mAdListener);
                ComponentReporter.reportComponentClick("video_banner", params.mComponentPosition, params.mScene, feed, null);
                break;
        }
    }

    public void loadNews(DPWidgetNewsParams params, IDPNativeData.DPNativeDataListener listener) {
        NativePresenter presenter = new NativePresenter();
        presenter.loadNews(listener, params);
    }

    /**
     * Returns quietly if the string fails parseFeed's length or check-string test.
     */
    public void enterNewsDetail(DPWidgetNewsParams params, long id, String data) {
        Feed feed = parseFeed(id, data);
        if (feed == null) {
            return;
        }

        if (feed.getCellType() == NEWS_LIST) {
            // 用户点击后弹出资讯文章页面，资讯文章页面三方场景
            goNewsDetail(params, feed);
        } else if (feed.getCellType() == DRAW_VIDEO) {
            // 用户点击后弹出视频播放页，播放页三方场景
            goDrawDetail(params, feed);
        }
    }

    public void loadCpsProducts(JSONObject params, IDPNativeCpsDataListener listener) {
        CpsServiceApi.searchProductForRaw(params, listener);
    }

    public void enterCpsProductPage(JSONObject product, IDPWidgetFactory.IEnterListener listener) {

    }

    // 拼凑解析
    private Feed parseFeed(long id, String data) {
        // At least 17 characters are needed: 16 for the trailing check string and at least one of
        // payload, so a 16-character string is rejected.
        if (TextUtils.isEmpty(data) || data.length() <= 16) {
            return null;
        }

        String idStr = String.valueOf(id);
        // 末尾 16 位为校验串
        String md5 = data.substring(data.length() - 16);
        // The check string is stored reversed, so it is flipped before being compared with the key
        // derived from the id.
        md5 = StringUtils.reverse(md5);
        String md5Hex7 = Encrypt.buildAesKey(idStr);
        if (!TextUtils.isEmpty(md5) && !md5.equals(md5Hex7)) {
            return null;
        }

        // Example: a 40-character string leaves a 24-character payload, which is decoded with the
        // id string as key.
        String decodeData = data.substring(0, data.length() - 16);
        decodeData= Encrypt.decode(decodeData, idStr);
        JSONObject jsonObject = JSON.build(decodeData);

        boolean isLike = JSON.getBoolean(jsonObject, IS_LIKE);
        boolean isFavor = JSON.getBoolean(jsonObject, IS_FAVOR);
        String category = JSON.getString(jsonObject, CATEGORY);
        // feed_original holds the feed JSON as a string, so it is parsed a second time before
        // FeedApi turns it into a Feed.
        JSONObject feedOriginal = JSON.build(JSON.getString(jsonObject, FEED_ORIGINAL));

        Feed feed = FeedApi.parseFeed(feedOriginal);
        // The like and favor flags from the payload overwrite whatever the parsed feed carried.
        feed.setLike(isLike);
        feed.setFavor(isFavor);
        // An empty category keeps the category that came with the parsed feed.
        if (!TextUtils.isEmpty(category)) {
            feed.setCategoryName(category);
        }

        return feed;
    }

    private void goDrawDetail(DPWidgetNewsParams params, Feed feed) {
        LG.d(TAG, "click native news draw video item, start draw video page");
        if (params == null) {
            // Without params the player opens with empty ad code ids and scene, no listeners, the
            // fixed value 64 in the slot that otherwise takes mReportTopPadding, and no extra
            // event.
            DPDrawPlayActivity.go4News(feed, "", "", "", null, null, 64, null, false);
        } else {
            Map<String, Object> extraEvent = new HashMap<>();
            // end_type records whether the host flagged the entry as outside or inside.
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
        // Related news is switched off, and the page category comes from the feed, which parseFeed
        // may have replaced.
        DPNewsDetailActivity.go(NewsDetailParams.obtain()
                .related(false, 0)
                .feed(feed)
                .category(feed.getCategoryName())
                .widgetParams(params));
    }
}

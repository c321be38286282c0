/*
 * Turns an encoded string describing one feed item into an open screen: either a full-screen video
 * player or an article detail page. enter runs the steps in a fixed order: empty check,
 * ApiParamsUtil decode, JSON parse, FeedApi.parseFeed, then the required-field check in
 * isFeedError. The first step that fails reports its code and message to the listener and stops,
 * so no screen opens. On success, go logs an activation through ActiveLog and starts the chosen
 * activity. The listener hears ERR_OK only after that. The lazily created single instance keeps no
 * state of its own.
 */
package com.bytedance.sdk.dp.core.business.bunews;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.core.api.req.FeedApi;
import com.bytedance.sdk.dp.core.business.ActiveLog;
import com.bytedance.sdk.dp.core.business.bunewsdetail.NewsDetailParams;
import com.bytedance.sdk.dp.core.util.ApiParamsUtil;
import com.bytedance.sdk.dp.core.util.CateHelper;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.LG;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 管理 API news 相关的逻辑
 */
public class ApiNewsManager {
    private static final String TAG = "ApiNewsManager";
    /**
     * Category logged for the article branch of go, and the fallback category DPNewsTabsFragment
     * gives a page whose tab has no id.
     */
    public static final String CATEGORY_ALL = "__all__";

    /**
     * volatile pairs with the double-checked lock in getInstance, so another thread never sees a
     * partly constructed instance.
     */
    private static volatile ApiNewsManager sInstance;

    /**
     * Result codes for onEnterResult: 0 means success, -1 means any failure from empty input
     * through feed parsing, and -2 means the parsed feed lacks required fields.
     */
    private static final int ERR_OK = 0;
    private static final int ERR_PARSER = -1;
    private static final int ERR_LOSE_PARAM = -2;

    public static ApiNewsManager getInstance() {
        if (sInstance == null) {
            synchronized (ApiNewsManager.class) {
                if (sInstance == null) {
                    sInstance = new ApiNewsManager();
                }
            }
        }
        return sInstance;
    }

    private ApiNewsManager() {
    }

    /**
     * With a non-null listener, each call produces exactly one callback. A null listener is
     * allowed and only suppresses the reports.
     */
    public void enter(DPWidgetNewsParams params, String data, IDPWidgetFactory.IEnterListener listener) {
        if (TextUtils.isEmpty(data)) {
            if (listener != null) {
                listener.onEnterResult(ERR_PARSER, "传入的数据为空");
            }
            return;
        }
        String json = ApiParamsUtil.getInstance().decode(data);
        if (TextUtils.isEmpty(json)) {
            if (listener != null) {
                listener.onEnterResult(ERR_PARSER, "数据解密失败");
            }
            return;
        }
        JSONObject obj = JSON.build(json);
        if (obj == null) {
            if (listener != null) {
                listener.onEnterResult(ERR_PARSER, "数据解析失败1");
            }
            return;
        }
        Feed feed = FeedApi.parseFeed(obj);
        if (feed == null) {
            if (listener != null) {
                listener.onEnterResult(ERR_PARSER, "数据解析失败2");
            }
            return;
        }
        // The flag must be set before isFeedError, which rejects any feed not marked as an API
        // stream. The from-user fields come from the same top-level object; if they leave the type
        // at 0 or the id empty, the check below fails with ERR_LOSE_PARAM.
        feed.setApiStream(true);
        feed.setFromUserId(JSON.getString(obj, "from_user_id", null));
        feed.setFromUserType(JSON.getInt(obj, "from_user_type"));
        // 检查 feed 合法性
        if (isFeedError(feed)) {
            if (listener != null) {
                listener.onEnterResult(ERR_LOSE_PARAM, "缺少必备参数");
            }
            return;
        }
        // The screen is started before the success callback, so the listener learns of success
        // only after the activity start was requested.
        go(params, feed);
        if (listener != null) {
            listener.onEnterResult(ERR_OK, "success");
        }
    }

    /**
     * feed 合法的标准
     * fromUserType 不能为 0
     * fromUserId 必须有
     * categoryName 必须有
     *
     * @param feed feed
     * @return true if it is error, or false if it is ok
     */
    private boolean isFeedError(Feed feed) {
        if (feed == null) {
            LG.d(TAG, "isFeedError: feed is null");
            return true;
        }
        if (feed.getFromUserType() == 0) {
            LG.d(TAG, "isFeedError: user type is 0");
            return true;
        }
        if (TextUtils.isEmpty(feed.getFromUserId())) {
            LG.d(TAG, "isFeedError: user id is null");
            return true;
        }
        if (TextUtils.isEmpty(feed.getCategoryName())) {
            LG.d(TAG, "isFeedError: category name is null");
            return true;
        }
        // The checks run in order, and the first failing one logs its reason and returns. This
        // last one is not listed in the comment above.
        if (!feed.isApiStream()) {
            LG.d(TAG, "isFeedError: is not api stream");
            return true;
        }
        LG.d(TAG, "isFeedError: false");
        return false;
    }

    /**
     * Picks the video player when the feed is a type-4 video, or when the params allow video items
     * to jump to the draw player and the feed has video. Otherwise it opens the article detail.
     * Example: mVideoJumpDraw false and a feed with video that is not type 4 goes to article
     * detail. The props map records whether the widget is outside or inside, and the same map
     * reaches both the log and the player.
     */
    private void go(DPWidgetNewsParams params, Feed feed) {
        Map<String, Object> props = new HashMap<>();
        props.put("end_type", params.mIsOutside ? "outside" : "inside");
        boolean hasVideo = false;
        if (params.mVideoJumpDraw && feed.isHasVideo()) {
            hasVideo = true;
        }
        if (feed.isType4Video() || hasVideo) {
            // The draw channel is derived from the scene; an empty result falls back to a fixed
            // default category.
            String channel = CateHelper.drawChannel(params.mScene);
            String cate = TextUtils.isEmpty(channel) ? "hotsoon_video_detail_draw" : channel;
            new ActiveLog(null, cate, "news_api", props).active(params.mScene);
            DPDrawPlayActivity.go4News(feed,
                    params.mNewsDrawAdCodeId, params.mNewsDrawNativeAdCodeId,
                    params.mScene, params.mListener, params.mAdListener, params.mReportTopPadding,
                    props, params.mDisableLuckView);
        } else {
            new ActiveLog(null, CATEGORY_ALL, "news_api", props).active(params.mScene);
            // The detail page is opened without related content and with the feed's own category.
            DPNewsDetailActivity.go(NewsDetailParams.obtain().related(false, 0).feed(feed)
                    .category(feed.getCategoryName()).widgetParams(params));
        }
    }
}

/*
 * Holds everything a news detail page needs to open and to log: the feed, its category, the widget
 * parameters, the related-article source, the root group id and an optional push group id.
 * Instances come from obtain() and are filled with chained setters, each of which returns the same
 * object. The getters derive display strings, URLs and log context from the feed and widget
 * parameters, and return empty strings or null instead of failing when either is absent. isOk
 * decides whether the page can open: a push id alone is enough; otherwise both a feed and widget
 * parameters are required.
 */
package com.bytedance.sdk.dp.core.business.bunewsdetail;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPNewsListener;
import com.bytedance.sdk.dp.core.api.ApiManager;
import com.bytedance.sdk.dp.core.api.ApiUrl;
import com.bytedance.sdk.dp.core.business.bunews.DPNewsOneTabFragment;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.Video;
import com.bytedance.sdk.dp.model.VideoM;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Desc: 详情参数
 */
public final class NewsDetailParams {

    public long mRootGroupId;
    public long mFromGroupId = 0;
    public boolean mIsRelated = false;
    public String mPushGroupId;
    public String mCategory;
    public Feed mFeed;
    public DPWidgetNewsParams mWidgetParams;
    public String mArticleUrl;

    /**
     * Static formatter shared by all instances, using the device's default locale.
     */
    private static SimpleDateFormat sFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

    private NewsDetailParams() {

    }

    public static NewsDetailParams obtain() {
        return new NewsDetailParams();
    }

    public boolean isOk() {
        return isPush() || (mFeed != null && mWidgetParams != null);
    }

    public boolean isPush() {
        return !TextUtils.isEmpty(mPushGroupId);
    }

    /**
     * True only in the recommend channel when the widget parameters carry a non-empty banner list.
     */
    public boolean isFromBanner() {
        return mWidgetParams != null
                && DPNewsOneTabFragment.isRecommendChannel(mCategory)
                && mWidgetParams.mBannerDatas != null
                && !mWidgetParams.mBannerDatas.isEmpty();
    }

    public long getFromBannerGid() {
        // Outside the recommend channel, or without widget parameters, the banner id is reported
        // as 0, which the logger treats as absent.
        if (mWidgetParams != null && DPNewsOneTabFragment.isRecommendChannel(mCategory)) {
            return mWidgetParams.mBannerFromGroupId;
        }
        return 0;
    }

    public String getNewsUrl() {
        // Derives the article URL from the feed on the first call and caches it in mArticleUrl so
        // later calls reuse it. Returns "" rather than null.
        if (TextUtils.isEmpty(mArticleUrl) && mFeed != null && mFeed.getArticleUrl() != null) {
            mArticleUrl = ApiUrl.commentUrl(mFeed.getArticleUrl());
        }
        return TextUtils.isEmpty(mArticleUrl) ? "" : mArticleUrl;
    }

    public String getCommentUrl() {
        String commentUrl;
        if (mFeed != null) {
            commentUrl = mFeed.getCommentUrl();
            // Falls back to a comment page built from the category and group id when the feed
            // gives no comment URL of its own.
            if (TextUtils.isEmpty(commentUrl)) {
                commentUrl = ApiManager.getCommentH5(mCategory, mFeed.getGroupId());
            }
        } else {
            commentUrl = "";
        }
        return commentUrl;
    }

    public String getTitle() {
        return (mFeed != null && mFeed.getTitle() != null) ? mFeed.getTitle() : "";
    }

    public String getUserName() {
        return (mFeed != null && mFeed.getUserInfo() != null && mFeed.getUserInfo().getName() != null)
                ? mFeed.getUserInfo().getName() : "";
    }

    public String getUserAvatar() {
        return (mFeed != null && mFeed.getUserInfo() != null && mFeed.getUserInfo().getAvatarUrl() != null)
                ? mFeed.getUserInfo().getAvatarUrl() : "";
    }

    public String getSource() {
        if (mFeed == null) {
            return "";
        }
        String source = "";
        if (mFeed.getSource() != null) {
            // Example: the source name plus a fixed suffix and a space, followed by the formatted
            // time. With no source only the time is returned, and with a publish time of 0 the
            // time part is empty.
            source = mFeed.getSource() + "-头条号 ";
        }
        source += getPublishTime();
        return source;
    }

    public String getPublishTime() {
        if (mFeed == null) {
            return "";
        }
        long time = mFeed.getPublishTime();
        // The feed time is in seconds and is multiplied by 1000 for the millisecond formatter;
        // non-positive times give an empty string.
        String timeStr = time > 0 ? sFormat.format(time * 1000) : "";
        return timeStr;
    }

    public Video getVideo() {
        return mFeed != null ? mFeed.getVideo() : null;
    }

    public boolean isStickProtect() {
        return mFeed != null && mFeed.isStickProtect();
    }

    public VideoM getVideoModel() {
        return mFeed != null ? mFeed.getVideoModel() : null;
    }

    public String getThirdScene() {
        return mWidgetParams != null ? mWidgetParams.mScene : null;
    }

    public IDPNewsListener getListener() {
        return mWidgetParams != null ? mWidgetParams.mListener : null;
    }

    public Map<String, Object> getCommonParams() {
        // Builds a new map on each call. It holds end_type, "outside" or "inside", when widget
        // params exist, and is empty otherwise.
        Map<String, Object> map = new HashMap<>();
        if (mWidgetParams != null) {
            map.put("end_type", mWidgetParams.mIsOutside ? "outside" : "inside");
        }
        return map;
    }


    public NewsDetailParams pushGroupId(String pushGroupId) {
        mPushGroupId = pushGroupId;
        return this;
    }

    public NewsDetailParams related(boolean isRelated, long fromGroupId) {
        mIsRelated = isRelated;
        mFromGroupId = fromGroupId;
        return this;
    }

    public NewsDetailParams category(String category) {
        mCategory = category;
        return this;
    }

    public NewsDetailParams feed(Feed feed) {
        mFeed = feed;
        return this;
    }

    public NewsDetailParams widgetParams(DPWidgetNewsParams params) {
        this.mWidgetParams = params;
        return this;
    }

    public NewsDetailParams rootGroupId(long rootGroupId){
        mRootGroupId = rootGroupId;
        return this;
    }
}

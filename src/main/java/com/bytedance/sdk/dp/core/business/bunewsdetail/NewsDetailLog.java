/*
 * Builds and sends analytics events for one news detail page through BLogAgent, one method per
 * user action: entering, leaving, reading, video playback, liking, favoriting and commenting.
 * Every event is built from the same state supplied once to the constructor: the feed, its
 * category, the entry flags (related, push, share, banner), the third-party scene and a shared map
 * of common parameters. Each method that returns a boolean first needs a non-null feed and a
 * non-empty category. It returns false without sending when either is missing, and true once the
 * event is sent. Video events depend on call order: videoPlay fires once, videoOver only after it
 * and also once, and resetVideo rearms both for the next playback.
 */
package com.bytedance.sdk.dp.core.business.bunewsdetail;

import android.text.TextUtils;

import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.business.bunews.DPNewsOneTabFragment;
import com.bytedance.sdk.dp.core.log.BLogAgent;
import com.bytedance.sdk.dp.core.log.replaceimpl.ApiUserReplace;
import com.bytedance.sdk.dp.model.Feed;

import java.util.Map;

class NewsDetailLog {

    private static final String TAG = "NewsDetailLog";

    private Feed mFeed;
    private String mCategory = "";
    private boolean mIsRelated;
    private long mFromGroupId;
    private boolean mIsPush;

    private String mThirdScene;
    private long mRootGid;
    private boolean mFromShare;
    private boolean mIsFromBanner;
    private long mFromBannerGid;

    /**
     * Set by videoPlay and cleared by resetVideo; it limits video_play to one event per playback
     * and gates videoOver, which is dropped until this is true.
     */
    private boolean mHasSendPlay = false;
    /**
     * Set by videoOver so that a playback reports video_over at most once until resetVideo clears
     * it.
     */
    private boolean mHasSendOver = false;
    /**
     * Passed unchanged to every BLogAgent.build call, so every event from this page carries the
     * same extra fields.
     */
    private Map<String, Object> mCommonParams;

    /**
     * The values are stored once and never revalidated, so a null feed or empty category makes
     * every guarded event method return false instead of sending.
     */
    public NewsDetailLog(String category, Feed feed, boolean related, long fromGid, boolean push,
                         String thirdScene, long rootGid, boolean fromShare, boolean isFromBanner,
                         long fromBannerGid, Map<String, Object> commonParams) {
        mCategory = category;
        mFeed = feed;
        mIsRelated = related;
        mFromGroupId = fromGid;
        mIsPush = push;
        mThirdScene = thirdScene;
        mRootGid = rootGid;
        mFromShare = fromShare;
        mIsFromBanner = isFromBanner;
        mFromBannerGid = fromBannerGid;
        mCommonParams = commonParams;
    }

    /**
     * Call before a new playback of the same page so that videoPlay and videoOver can fire again.
     */
    public void resetVideo() {
        mHasSendPlay = false;
        mHasSendOver = false;
    }

    /**
     * 进入详情页，发送日志
     */
    public boolean enterDetail() {
        if (mFeed == null || TextUtils.isEmpty(mCategory)) {
            return false;
        }
        BLogAgent logAgent = BLogAgent.build(mCategory, "go_detail", mThirdScene, mCommonParams)
                .putLong("group_id", mFeed.getGroupId())
                .putString("category_name", getCategoryName())
                .putString("enter_from", getEnterFrom());
        // Picks the from_gid source. A related article reports the article it was opened from.
        // Otherwise, in the recommend channel, an entry from the banner reports the banner's group
        // id, but only when that id is positive. Example: not related, recommend channel, banner
        // gid 0 gives no from_gid at all.
        if (mIsRelated) {
            logAgent.putLong("from_gid", mFromGroupId);
        } else if (DPNewsOneTabFragment.isRecommendChannel(mCategory)) {
            // 推荐频道
            if (mIsFromBanner && mFromBannerGid > 0) {
                // 从 Banner 频道进入
                logAgent.putLong("from_gid", mFromBannerGid);
            }
        }
        // root_gid is sent only when it is positive and the feed is not from the API stream; API
        // stream feeds instead get a user replacement built from the feed's source user id and
        // type.
        if (mRootGid > 0 && !mFeed.isApiStream()) {
            logAgent.putLong("root_gid", mRootGid);
        }
        if (mFeed.isApiStream()) {
            logAgent.addReplace(ApiUserReplace.obtain(mFeed.getFromUserId(), mFeed.getFromUserType()));
        }
        logAgent.send();
        return true;
    }

    /**
     * Related takes precedence over share, so a related article opened from a share still reports
     * "__related__".
     */
    public String getCategoryName() {
        if (mIsRelated) {
            return "__related__";
        }
        if (mFromShare) {
            return "share";
        }
        return mCategory;
    }

    /**
     * Checks the flags in a fixed priority: share, push, related, API stream, then the "__all__"
     * category as headline and any other category as click_category. Example: push and related
     * both set gives "click_push". The API stream check reads mFeed, so the feed must be non-null
     * whenever the first three flags are false.
     */
    public String getEnterFrom() {
        return mFromShare ? "click_share" :
                (mIsPush ? "click_push" :
                        (mIsRelated ? "click_related" :
                                (mFeed.isApiStream() ? "click_news_api" : ("__all__".equals(mCategory) ? "click_headline" : "click_category"))));
    }

    /**
     * 退出详情页，发送日志
     */
    public boolean exitDetail(long stayTime) {
        if (mFeed == null || TextUtils.isEmpty(mCategory)) {
            return false;
        }
        // Uses the same fields and the same from_gid and root_gid rules as go_detail, plus the
        // stay_time passed in by the caller.
        BLogAgent logAgent = BLogAgent.build(mCategory, "stay_page", mThirdScene, mCommonParams)
                .putLong("group_id", mFeed.getGroupId())
                .putString("category_name", getCategoryName())
                .putString("enter_from", getEnterFrom())
                .putLong("stay_time", stayTime);
        if (mIsRelated) {
            logAgent.putLong("from_gid", mFromGroupId);
        } else if (DPNewsOneTabFragment.isRecommendChannel(mCategory)) {
            // 推荐频道
            if (mIsFromBanner && mFromBannerGid > 0) {
                // 从 Banner 频道进入
                logAgent.putLong("from_gid", mFromBannerGid);
            }
        }
        if (mRootGid > 0 && !mFeed.isApiStream()) {
            logAgent.putLong("root_gid", mRootGid);
        }
        if (mFeed.isApiStream()) {
            logAgent.addReplace(ApiUserReplace.obtain(mFeed.getFromUserId(), mFeed.getFromUserType()));
        }
        logAgent.send();
        return true;
    }

    /**
     * 阅读百分比，发送日志
     */
    public boolean readPercent(int percent) {
        if (mFeed == null || TextUtils.isEmpty(mCategory)) {
            return false;
        }
        // Unlike go_detail, category_name here ignores the related flag and reports the real
        // category for related articles; no banner from_gid, root_gid or API user replacement is
        // added.
        BLogAgent logAgent = BLogAgent.build(mCategory, "read_pct", mThirdScene, mCommonParams)
                .putLong("group_id", mFeed.getGroupId())
                .putString("category_name", mFromShare ? "share" : mCategory)
                .putString("enter_from", getEnterFrom())
                .putLong("percent", percent);
        if (mIsRelated) {
            logAgent.putLong("from_gid", mFromGroupId);
        }
        logAgent.send();
        return true;
    }

    /**
     * 视频播放
     */
    public boolean videoPlay() {
        if (mFeed == null || TextUtils.isEmpty(mCategory)) {
            return false;
        }
        // Second and later calls before resetVideo return false and send nothing.
        if (mHasSendPlay) {
            return false;
        }
        mHasSendPlay = true;
        BLogAgent logAgent = BLogAgent.build(mCategory, "video_play", mThirdScene, mCommonParams)
                .putLong("group_id", mFeed.getGroupId())
                .putString("category_name", getCategoryName())
                .putString("enter_from", getEnterFrom())
                .putString("position", "detail");
        if (mIsRelated) {
            logAgent.putLong("from_gid", mFromGroupId);
        } else if (DPNewsOneTabFragment.isRecommendChannel(mCategory)) {
            // 推荐频道
            if (mIsFromBanner && mFromBannerGid > 0) {
                // 从 Banner 频道进入
                logAgent.putLong("from_gid", mFromBannerGid);
            }
        }
        if (mRootGid > 0 && !mFeed.isApiStream()) {
            logAgent.putLong("root_gid", mRootGid);
        }
        if (mFeed.isApiStream()) {
            logAgent.addReplace(ApiUserReplace.obtain(mFeed.getFromUserId(), mFeed.getFromUserType()));
        }
        logAgent.send();
        return true;
    }

    /**
     * 视频暂停
     */
    boolean videoPause() {
        if (mFeed == null || TextUtils.isEmpty(mCategory)) {
            return false;
        }
        // Sent on every call, with no once-per-playback guard; only the related from_gid is added.
        BLogAgent logAgent = BLogAgent.build(mCategory, "shortvideo_pause", mThirdScene, mCommonParams)
                .putLong("group_id", mFeed.getGroupId())
                .putString("category_name", mFromShare ? "share" : mCategory)
                .putString("enter_from", getEnterFrom())
                .putString("position", "detail");
        if (mIsRelated) {
            logAgent.putLong("from_gid", mFromGroupId);
        }
        logAgent.send();
        return true;
    }

    /**
     * 视频继续播放
     */
    boolean videoContinue() {
        if (mFeed == null || TextUtils.isEmpty(mCategory)) {
            return false;
        }
        // Same field set and the same lack of a repeat guard as the pause event.
        BLogAgent logAgent = BLogAgent.build(mCategory, "shortvideo_continue", mThirdScene, mCommonParams)
                .putLong("group_id", mFeed.getGroupId())
                .putString("category_name", mFromShare ? "share" : mCategory)
                .putString("enter_from", getEnterFrom())
                .putString("position", "detail");
        if (mIsRelated) {
            logAgent.putLong("from_gid", mFromGroupId);
        }
        logAgent.send();
        return true;
    }

    /**
     * 视频播放完成
     *
     * @param duration 总时长
     * @param loopDuration 播放时长
     * @param percent 播放进度，用于计算百分比
     */
    public boolean videoOver(long duration, long loopDuration, long percent) {
        if (mFeed == null || TextUtils.isEmpty(mCategory)) {
            return false;
        }
        // video_over needs a prior video_play in the same playback cycle and is sent at most once
        // per cycle.
        if (!mHasSendPlay) {
            return false;
        }
        if (mHasSendOver) {
            return false;
        }
        mHasSendOver = true;
        // A zero total duration reports both the played duration and the percent as zero.
        if (duration == 0) {
            loopDuration = 0;
        }
        // Turns the progress value into a whole percentage of the total duration and caps it at
        // 100. Example: duration 200 and progress 50 give 0.25 * 100 = 25; progress 250 gives 125,
        // which is clamped to 100.
        percent = (long) ((duration == 0 ? 0 : ((float) percent / duration)) * 100f);
        int p = Float.valueOf(percent).intValue();
        percent = Math.min(p, 100);
        BLogAgent logAgent = BLogAgent.build(mCategory, "video_over", mThirdScene, mCommonParams)
                .putLong("group_id", mFeed.getGroupId())
                .putString("category_name", getCategoryName())
                .putString("enter_from", getEnterFrom())
                .putString("position", "detail")
                .putLong("duration", loopDuration)      // 播放时长
                .putLong("percent", percent);
        if (mIsRelated) {
            logAgent.putLong("from_gid", mFromGroupId);
        } else if (DPNewsOneTabFragment.isRecommendChannel(mCategory)) {
            // 推荐频道
            if (mIsFromBanner && mFromBannerGid > 0) {
                // 从 Banner 频道进入
                logAgent.putLong("from_gid", mFromBannerGid);
            }
        }
        if (mRootGid > 0 && !mFeed.isApiStream()) {
            logAgent.putLong("root_gid", mRootGid);
        }
        if (mFeed.isApiStream()) {
            logAgent.addReplace(ApiUserReplace.obtain(mFeed.getFromUserId(), mFeed.getFromUserType()));
        }
        logAgent.send();
        return true;
    }

    /**
     * 点赞
     */
    public boolean like() {
        if (mFeed == null || TextUtils.isEmpty(mCategory)) {
            return false;
        }
        // The event name follows the feed's like state at call time, so that state must already be
        // updated: liked gives rt_like, otherwise rt_unlike. position is "detail" only for feeds
        // with video and empty otherwise.
        String event = mFeed.isLike() ? "rt_like" : "rt_unlike";
        BLogAgent logAgent = BLogAgent.build(mCategory, event, mThirdScene, mCommonParams)
                .putString("category_name", mFromShare ? "share" : mCategory)
                .putLong("group_id", mFeed.getGroupId())
                .putInt("group_source", mFeed.getGroupSource())
                .putString("position", mFeed.isHasVideo() ? "detail" : "");
        if (mIsRelated) {
            logAgent.putLong("from_gid", mFromGroupId);
        }
        logAgent.send();
        return true;
    }

    /**
     * 收藏
     */
    public boolean favorite() {
        if (mFeed == null || TextUtils.isEmpty(mCategory)) {
            return false;
        }
        // Same pattern as like: the current favor state picks rt_favorit or rt_unfavorit.
        String event = mFeed.isFavor() ? "rt_favorit" : "rt_unfavorit";
        BLogAgent logAgent = BLogAgent.build(mCategory, event, mThirdScene, mCommonParams)
                .putString("category_name", mFromShare ? "share" : mCategory)
                .putLong("group_id", mFeed.getGroupId())
                .putInt("group_source", mFeed.getGroupSource())
                .putString("position", mFeed.isHasVideo() ? "detail" : "");
        if (mIsRelated) {
            logAgent.putLong("from_gid", mFromGroupId);
        }
        logAgent.send();
        return true;
    }

    /**
     * 写评论
     */
    public void logCommentWriteButton() {
        // Has no feed or category guard, so it needs a non-null feed. utm_source comes from
        // DevInfo.sPartner and params_for_special is fixed to open_news, as in the other two
        // comment events.
        BLogAgent logAgent = BLogAgent.build(mCategory, "comment_write_button", mThirdScene, mCommonParams)
                .putString("category_name", mFromShare ? "share" : mCategory)
                .putLong("group_id", mFeed.getGroupId())
                .putString("enter_from", getEnterFrom())
                .putString("utm_source", DevInfo.sPartner)
                .putString("params_for_special", "open_news");
        if (mIsRelated) {
            logAgent.putLong("from_gid", mFromGroupId);
        }
        logAgent.send();
    }

    /**
     * 发表评论
     */
    public void logRtPostComment() {
        // Same fields and preconditions as the write-button event, under the post event name.
        BLogAgent logAgent = BLogAgent.build(mCategory, "rt_post_comment", mThirdScene, mCommonParams)
                .putString("category_name", mFromShare ? "share" : mCategory)
                .putLong("group_id", mFeed.getGroupId())
                .putString("enter_from", getEnterFrom())
                .putString("utm_source", DevInfo.sPartner)
                .putString("params_for_special", "open_news");
        if (mIsRelated) {
            logAgent.putLong("from_gid", mFromGroupId);
        }
        logAgent.send();
    }

    /**
     * 删除评论
     */
    public void logRtDeleteComment() {
        // Same fields and preconditions as the write-button event, under the delete event name.
        BLogAgent logAgent = BLogAgent.build(mCategory, "rt_delete_comment", mThirdScene, mCommonParams)
                .putString("category_name", mFromShare ? "share" : mCategory)
                .putLong("group_id", mFeed.getGroupId())
                .putString("enter_from", getEnterFrom())
                .putString("utm_source", DevInfo.sPartner)
                .putString("params_for_special", "open_news");
        if (mIsRelated) {
            logAgent.putLong("from_gid", mFromGroupId);
        }
        logAgent.send();
    }

    public void enterComment() {
        // Carries only group_id and a fixed from_page, with no category_name, enter_from or
        // from_gid; it also needs a non-null feed.
        BLogAgent.build(mCategory, "enter_comment", mThirdScene, mCommonParams)
                .putLong("group_id", mFeed.getGroupId())
                .putString("from_page", "detail_tuwen_comment")
                .send();
    }
}

/*
 * Builds and sends analytics events for a vertically paged video feed, each through one BLogAgent
 * chain per call. setParams stores the category, third scene, common parameter map and feature
 * values that every later event is built with, so it has to run before the send methods. Most
 * events take category_name, enter_from and list_entrance from DrawReporter, using the scene type
 * plus a list position. sendPlayEvent and sendOverEvent share the mHasSendPlay flag: play sends
 * once until reset() clears the flag, and over sends only after a play has gone out.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPDramaDetailConfig;
import com.bytedance.sdk.dp.DPRole;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.business.budrama.DramaDetailHelper;
import com.bytedance.sdk.dp.core.business.reporter.DrawReporter;
import com.bytedance.sdk.dp.core.log.BLogAgent;
import com.bytedance.sdk.dp.core.log.replaceimpl.ApiUserReplace;
import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.model.Drama;
import com.bytedance.sdk.dp.model.Feed;

import java.util.Map;

/**
 * Holds the per-screen event context plus one flag that pairs play and over events. An instance
 * serves one feed screen; every event method reads the fields that setParams last wrote.
 */
public class DrawLog {

    private static final String TAG = "DrawLog";

    /**
     * Common parameter map handed to every BLogAgent.build call; setParams stores the reference it
     * is given, not a copy.
     */
    private Map<String, Object> mCommonParams;
    /**
     * Third scene string passed to every BLogAgent.build call alongside mCategory.
     */
    private String mThirdScene;
    /**
     * Category passed as the first argument to every build call, and also the prefix of the A/B
     * test key used for version_id.
     */
    private String mCategory;
    /**
     * Feature values used twice by play and over: to rewrite category_name when the computed
     * category is "hotsoon_video_detail_draw", and as the suffix of the getAdABTest key. For
     * example, mCategory "feed" with mFeatureValues "skit" looks up "feedskit".
     */
    private String mFeatureValues;

    /**
     * Set to true by the first sendPlayEvent that gets past the null check, and cleared only by
     * reset(). sendOverEvent refuses to send while it is false.
     */
    private boolean mHasSendPlay = false;

    /**
     * Replaces all four context fields at once; events already sent keep the values they were
     * built with. Call this before any send method, because each one reads these fields.
     */
    public void setParams(String thirdScene, String categoryName, Map<String, Object> params,
            String featureValues) {
        mThirdScene = thirdScene;
        mCategory = categoryName;
        mCommonParams = params;
        mFeatureValues = featureValues;
    }

    /**
     * Re-arms play reporting: after this the next sendPlayEvent sends again, and sendOverEvent
     * returns false until that play has gone out.
     */
    public void reset() {
        mHasSendPlay = false;
    }

    /**
     * Sends a play event at most once per reset cycle. It returns true only when an event was
     * sent, and false for a null feed or when a play was already sent. Callers can use the return
     * value to tell whether this call was the one that reported the play.
     */
    boolean sendPlayEvent(Feed feed, int sceneType,
            int mixEnterType, int from, int categoryPos,
            String videoPlayType, String videoCacheReason, long rootGroupId, DPRole dpRole,
            boolean quizMode, boolean isUnionSurvey, Drama curDrama, DPDramaDetailConfig config) {
        if (feed == null) {
            return false;
        }
        if (mHasSendPlay) {
            return false;
        }

        // The flag is set before the log is built, so any later call in the same cycle returns
        // false even though this call is still filling fields.
        mHasSendPlay = true;

        // All three derived fields use categoryPos. enter_from uses the DrawReporter overload that
        // also takes dpRole, unlike the non-play events.
        String categoryName = DrawReporter.getCategoryName(sceneType, categoryPos);
        String enterFrom = DrawReporter.getEnterFrom(feed, sceneType, categoryPos, dpRole);
        String listEntrance = DrawReporter.getListEntrance(sceneType, categoryPos);
        // Because && binds tighter than ||, this reads as: role not NONE, OR (scene 0 or 15 or
        // from non-zero) AND (not API data or from non-zero). Example: role NONE, scene 3, from 0
        // gives "video_play". Role NONE, scene 0, from 0 with API data gives "video_play", but the
        // same case without API data gives "video_play_draw". sendOverEvent repeats this rule for
        // its own event names.
        String event = (DPRole.NONE != dpRole || (0 == sceneType
                || 15 == sceneType || 0 != from) && (!feed
                .isApiData() || 0 != from)) ? "video_play_draw" : "video_play";
        // Only this one computed category is renamed: "skit_only" becomes "skit_mixed_feed" and
        // "skit" becomes "mixed_feed". Any other feature value keeps "hotsoon_video_detail_draw".
        // The rename affects category_name only; version_id still uses the raw mCategory +
        // mFeatureValues key.
        if (categoryName.equals("hotsoon_video_detail_draw")) {
            if (mFeatureValues.equals("skit_only")) {
                categoryName = "skit_mixed_feed";
            } else if (mFeatureValues.equals("skit")) {
                categoryName = "mixed_feed";
            }
        }
        // Each put returns the agent, so the chain builds the fixed fields. The result is kept in
        // bLog so the conditional blocks below can add fields before the single send().
        BLogAgent bLog = BLogAgent.build(mCategory,
                event, mThirdScene, mCommonParams)
                .putString("category_server", feed.getCategoryName())
                .putLong("group_id", feed.getGroupId())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .putString("category_name", categoryName)
                .putString("enter_from", enterFrom)
                .putInt("is_quiz", feed.isQuiz() ? 1 : 0)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", DrawReporter.getSceneType(sceneType))
                .putString("component_type", DrawReporter.getComponentType(sceneType))
                .putString("version_id",
                        SettingData.getInstance().getAdABTest(mCategory + mFeatureValues))
                .putString("video_play_type", videoPlayType);

        // Compilation title, id and rank come from the feed's mix info and are added only for mix
        // feeds; other feeds carry none of these three keys.
        if (feed.isMix()) {
            bLog.putString("album_title", feed.getAwemeMixInfo().getMixName());
            bLog.putLong("compilation_id", feed.getAwemeMixInfo().getMixId());
            bLog.putInt("compilation_rank", feed.getAwemeMixInfo().getCursor());
        }

        bLog.putInt("quiz_mode", quizMode ? 1 : 0);
        bLog.putInt("union_survey", isUnionSurvey ? 1 : 0);

        // mixEnterType matters only when enter_from is "click_compilation". In that case
        // previous_page_position is added and is_in_album is 1. Every other enter_from gets
        // is_in_album 0 and no previous page position.
        if ("click_compilation".equals(enterFrom)) {
            bLog.putString("previous_page_position", DrawReporter.getMixEnterType(mixEnterType));
            bLog.putInt("is_in_album", 1);
        } else {
            bLog.putInt("is_in_album", 0);
        }

        // The root fields are added only for non-split feeds with a positive rootGroupId, so a
        // root id of 0 or below omits both. Both values are sent as strings, not numbers.
        if (!feed.isSplit() && rootGroupId > 0) {
            bLog.putString("root_id", String.valueOf(rootGroupId));
            bLog.putString("impr_count_from_root_gid", String.valueOf(feed.getRootGidPage()));
        }

        // API stream feeds get an ApiUserReplace built from the feed's source user id and user
        // type. It is attached to this log through addReplace.
        if (feed.isApiStream()) {
            bLog.addReplace(ApiUserReplace.obtain(feed.getFromUserId(), feed.getFromUserType()));
        }

        // Short drama fields need both a drama and a config. interface_type is "sdk" only when
        // config.mode equals "common"; any other mode, including null, gives "api" because equals
        // is called on the literal. N_episode and M_episode both go through getFreeSet, with
        // freeSet and lockSet respectively.
        if (curDrama != null && config != null) {
            String mode = "common".equals(config.mode) ? "sdk" : "api";
            bLog.putString("mode", "playlet")
                    .putLong("skit_id", curDrama.id)
                    .putInt("N_episode",
                            DramaDetailHelper
                                    .getFreeSet(curDrama, config.freeSet))
                    .putInt("M_episode",
                            DramaDetailHelper
                                    .getFreeSet(curDrama, config.lockSet))
                    .putString("interface_type", mode);
        }

        // Only this line emits the event. Every path that reaches it returns true.
        bLog.send();
        return true;
    }

    /**
     * Unlike play, pause uses no flag and sends on every call with a non-null feed. It carries
     * only identity and placement fields, and its enter_from ignores the role.
     */
    boolean sendPauseEvent(final Feed feed, int sceneType, int pos) {
        if (feed == null) {
            return false;
        }

        String categoryName = DrawReporter.getCategoryName(sceneType, pos);
        String enterFrom = DrawReporter.getEnterFrom(feed, sceneType, pos);
        String listEntrance = DrawReporter.getListEntrance(sceneType, pos);

        BLogAgent.build(mCategory, "shortvideo_pause", mThirdScene, mCommonParams)
                .putString("category_server", feed.getCategoryName())
                .putLong("group_id", feed.getGroupId())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .putString("category_name", categoryName)
                .putString("enter_from", enterFrom)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", DrawReporter.getSceneType(sceneType))
                .putString("component_type", DrawReporter.getComponentType(sceneType))
                .send();
        return true;
    }

    /**
     * Mirrors sendPauseEvent field for field; only the event name differs. It likewise sends on
     * every call with a non-null feed.
     */
    boolean sendContinueEvent(final Feed feed, int sceneType, int pos) {
        if (feed == null) {
            return false;
        }

        String categoryName = DrawReporter.getCategoryName(sceneType, pos);
        String enterFrom = DrawReporter.getEnterFrom(feed, sceneType, pos);
        String listEntrance = DrawReporter.getListEntrance(sceneType, pos);

        BLogAgent.build(mCategory, "shortvideo_continue", mThirdScene, mCommonParams)
                .putString("category_server", feed.getCategoryName())
                .putLong("group_id", feed.getGroupId())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .putString("category_name", categoryName)
                .putString("enter_from", enterFrom)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", DrawReporter.getSceneType(sceneType))
                .putString("component_type", DrawReporter.getComponentType(sceneType))
                .send();
        return true;
    }

    /**
     * Reports a quiz answer: result is "right" or "wrong" from isRight, and duration is passed
     * through unchanged. Returns false only for a null feed.
     */
    boolean sendQuizResult(final Feed feed, int sceneType, int pos,
            boolean isRight, long duration) {
        if (feed == null) {
            return false;
        }

        String categoryName = DrawReporter.getCategoryName(sceneType, pos);
        String enterFrom = DrawReporter.getEnterFrom(feed, sceneType, pos);
        String listEntrance = DrawReporter.getListEntrance(sceneType, pos);

        BLogAgent.build(mCategory, "quiz_result", mThirdScene, mCommonParams)
                .putString("category_server", feed.getCategoryName())
                .putLong("group_id", feed.getGroupId())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .putString("category_name", categoryName)
                .putString("result", isRight ? "right" : "wrong")
                .putString("enter_from", enterFrom)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", DrawReporter.getSceneType(sceneType))
                .putString("component_type", DrawReporter.getComponentType(sceneType))
                .putLong("duration", duration)
                .send();
        return true;
    }

    /**
     * Sends the end-of-play event only if a play was sent since the last reset. It does not clear
     * mHasSendPlay, so repeated calls before reset() each send an over event. Returns false for a
     * null feed or when no play preceded it.
     */
    boolean sendOverEvent(Feed feed, int sceneType,
            int mixEnterType, int from, long playTime, int totalPlayTime,
            int categoryPos, String videoPlayType, String videoCacheReason, long rootGroupId,
            DPRole dpRole, boolean quizMode, boolean isUnionSurvey, Drama drama,
            DPDramaDetailConfig config) {
        if (feed == null) {
            return false;
        }
        if (!mHasSendPlay) {
            return false;
        }

        String categoryName = DrawReporter.getCategoryName(sceneType, categoryPos);
        String enterFrom = DrawReporter.getEnterFrom(feed, sceneType, categoryPos, dpRole);
        String listEntrance = DrawReporter.getListEntrance(sceneType, categoryPos);
        // Same event selection rule as sendPlayEvent, with "video_over_draw" and "video_over" as
        // the two names.
        String event = (DPRole.NONE != dpRole || (0 == sceneType
                || 15 == sceneType || 0 != from) && (!feed
                .isApiData() || 0 != from)) ? "video_over_draw" : "video_over";
        // Same category rename as in sendPlayEvent, so a play and its over event report the same
        // category_name.
        if (categoryName.equals("hotsoon_video_detail_draw")) {
            if (mFeatureValues.equals("skit_only")) {
                categoryName = "skit_mixed_feed";
            } else if (mFeatureValues.equals("skit")) {
                categoryName = "mixed_feed";
            }
        }
        // Compared with the play event, this adds duration (playTime), percent (totalPlayTime as
        // given) and cache_play_reason, the last taken from videoCacheReason.
        BLogAgent bLog = BLogAgent.build(mCategory, event, mThirdScene, mCommonParams)
                .putString("category_server", feed.getCategoryName())
                .putLong("group_id", feed.getGroupId())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .putString("category_name", categoryName)
                .putString("enter_from", enterFrom)
                .putString("position", "detail")
                .putInt("is_quiz", feed.isQuiz() ? 1 : 0)
                .putLong("duration", playTime)
                .putLong("percent", totalPlayTime)
                .putString("list_entrance", listEntrance)
                .putString("scene_type", DrawReporter.getSceneType(sceneType))
                .putString("version_id",
                        SettingData.getInstance().getAdABTest(mCategory + mFeatureValues))
                .putString("component_type", DrawReporter.getComponentType(sceneType))
                .putString("video_play_type", videoPlayType)
                .putString("cache_play_reason", videoCacheReason);
        if (feed.isMix()) {
            bLog.putString("album_title", feed.getAwemeMixInfo().getMixName());
            bLog.putLong("compilation_id", feed.getAwemeMixInfo().getMixId());
            bLog.putInt("compilation_rank", feed.getAwemeMixInfo().getCursor());
        }
        // Same album rule as play: previous_page_position and is_in_album 1 only for
        // "click_compilation".
        if ("click_compilation".equals(enterFrom)) {
            bLog.putString("previous_page_position", DrawReporter.getMixEnterType(mixEnterType));
            bLog.putInt("is_in_album", 1);
        } else {
            bLog.putInt("is_in_album", 0);
        }
        bLog.putInt("quiz_mode", quizMode ? 1 : 0);
        bLog.putInt("union_survey", isUnionSurvey ? 1 : 0);

        // Root fields follow the same non-split, positive-root rule as the play event.
        if (!feed.isSplit() && rootGroupId > 0) {
            bLog.putString("root_id", String.valueOf(rootGroupId));
            bLog.putString("impr_count_from_root_gid", String.valueOf(feed.getRootGidPage()));
        }

        if (feed.isApiStream()) {
            bLog.addReplace(ApiUserReplace.obtain(feed.getFromUserId(), feed.getFromUserType()));
        }

        // Drama block matches sendPlayEvent's, so both events carry the same playlet fields for
        // the same drama and config.
        if (drama != null && config != null) {
            String mode = "common".equals(config.mode) ? "sdk" : "api";
            bLog.putString("mode", "playlet")
                    .putLong("skit_id", drama.id)
                    .putInt("N_episode", DramaDetailHelper.getFreeSet(drama, config.freeSet))
                    .putInt("M_episode", DramaDetailHelper.getFreeSet(drama, config.lockSet))
                    .putString("interface_type", mode);
        }

        // Reached only after both guards pass, matching the true return.
        bLog.send();
        return true;
    }

    /**
     * A null or empty enterType sends nothing, and the void return gives the caller no sign of
     * that. Position 0 is used for all three derived fields.
     */
    void sendTab2End(int sceneType, String enterType, Feed feed) {
        if (TextUtils.isEmpty(enterType)) {
            return;
        }
        String categoryName = DrawReporter.getCategoryName(sceneType, 0);
        String enterFrom = DrawReporter.getEnterFrom(feed, sceneType, 0);
        String listEntrance = DrawReporter.getListEntrance(sceneType, 0);
        BLogAgent.build(mCategory, "tab_to_end", mThirdScene, mCommonParams)
                .putString("category_name", categoryName)
                .putString("enter_from", enterFrom)
                .putString("enter_type", enterType)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", DrawReporter.getSceneType(sceneType))
                .putString("component_type", DrawReporter.getComponentType(sceneType))
                .send();
    }

    /**
     * Same guard and field set as sendTab2End, sent under the "enter_category" name.
     */
    void sendEnterYes(int sceneType, String enterType, Feed feed) {
        if (TextUtils.isEmpty(enterType)) {
            return;
        }
        String categoryName = DrawReporter.getCategoryName(sceneType, 0);
        String enterFrom = DrawReporter.getEnterFrom(feed, sceneType, 0);
        String listEntrance = DrawReporter.getListEntrance(sceneType, 0);
        BLogAgent.build(mCategory, "enter_category", mThirdScene, mCommonParams)
                .putString("category_name", categoryName)
                .putString("enter_from", enterFrom)
                .putString("enter_type", enterType)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", DrawReporter.getSceneType(sceneType))
                .putString("component_type", DrawReporter.getComponentType(sceneType))
                .send();
    }

    /**
     * No guard: this sends on every call, with stay_time taken straight from time. Derived fields
     * use position 0.
     */
    void sendEnterNo(int sceneType, long time, Feed feed) {
        String categoryName = DrawReporter.getCategoryName(sceneType, 0);
        String enterFrom = DrawReporter.getEnterFrom(feed, sceneType, 0);
        String listEntrance = DrawReporter.getListEntrance(sceneType, 0);
        BLogAgent.build(mCategory, "stay_category", mThirdScene, mCommonParams)
                .putString("category_name", categoryName)
                .putString("enter_from", enterFrom)
                .putLong("stay_time", time)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", DrawReporter.getSceneType(sceneType))
                .putString("component_type", DrawReporter.getComponentType(sceneType))
                .send();
    }

    /**
     * The event name is "rt_like" or "rt_unlike" depending on like. The category, enter_from and
     * list entrance are all derived from categoryIndex. Nothing is sent for a null feed.
     */
    void sendLike(boolean like, Feed feed, int sceneType, int pos,
            int categoryIndex) {
        if (feed == null) {
            return;
        }
        String categoryName = DrawReporter.getCategoryName(sceneType, categoryIndex);
        String enterFrom = DrawReporter.getEnterFrom(feed, sceneType, categoryIndex);
        String listEntrance = DrawReporter.getListEntrance(sceneType, categoryIndex);
        BLogAgent.build(mCategory, like ? "rt_like" : "rt_unlike", mThirdScene, mCommonParams)
                .putString("category_server", feed.getCategoryName())
                .putLong("group_id", feed.getGroupId())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putString("enter_from", enterFrom)
                .putString("list_entrance", listEntrance)
                .putString("scene_type", DrawReporter.getSceneType(sceneType))
                .putString("component_type", DrawReporter.getComponentType(sceneType))
                .send();
    }

    /**
     * Same field set as sendLike under the fixed "rt_dislike" name; here the derived fields come
     * from pos.
     */
    public void sendDislike(Feed feed, int sceneType, int pos) {
        if (feed == null) {
            return;
        }
        String categoryName = DrawReporter.getCategoryName(sceneType, pos);
        String enterFrom = DrawReporter.getEnterFrom(feed, sceneType, pos);
        String listEntrance = DrawReporter.getListEntrance(sceneType, pos);
        BLogAgent.build(mCategory, "rt_dislike", mThirdScene, mCommonParams)
                .putString("category_server", feed.getCategoryName())
                .putLong("group_id", feed.getGroupId())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putString("enter_from", enterFrom)
                .putString("list_entrance", listEntrance)
                .putString("scene_type", DrawReporter.getSceneType(sceneType))
                .putString("component_type", DrawReporter.getComponentType(sceneType))
                .send();
    }

    /**
     * A delete count of zero or below sends nothing. Otherwise pageKey is reported as refresh_id
     * together with the preload and delete counts.
     */
    void sendDelCacheVideo(String pageKey, int quizPreload, int delCount) {
        if (delCount <= 0) {
            return;
        }
        BLogAgent.build(mCategory, "prestrain_delete", mThirdScene, mCommonParams)
                .putString("refresh_id", pageKey)
                .putInt("pre_cnt", quizPreload).putInt("pre_delete_cnt", delCount).send();
    }

    /**
     * Adds a fixed from_page value that marks the comment page, on top of the usual identity and
     * placement fields.
     */
    void sendClickComment(Feed feed, int sceneType, int pos) {
        if (feed == null) {
            return;
        }
        String categoryName = DrawReporter.getCategoryName(sceneType, pos);
        String enterFrom = DrawReporter.getEnterFrom(feed, sceneType, pos);
        String listEntrance = DrawReporter.getListEntrance(sceneType, pos);

        BLogAgent.build(mCategory, "enter_comment", mThirdScene, mCommonParams)
                .putString("category_server", feed.getCategoryName())
                .putLong("group_id", feed.getGroupId())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("from_page", "detail_short_video_comment")
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", DrawReporter.getSceneType(sceneType))
                .putString("component_type", DrawReporter.getComponentType(sceneType))
                .send();
    }

    /**
     * Standard identity and placement fields under "rt_click_avatar"; nothing is sent for a null
     * feed.
     */
    void sendClickAvatar(Feed feed, int sceneType, int pos) {
        if (feed == null) {
            return;
        }
        String categoryName = DrawReporter.getCategoryName(sceneType, pos);
        String enterFrom = DrawReporter.getEnterFrom(feed, sceneType, pos);
        String listEntrance = DrawReporter.getListEntrance(sceneType, pos);

        BLogAgent.build(mCategory, "rt_click_avatar", mThirdScene, mCommonParams)
                .putString("category_server", feed.getCategoryName())
                .putLong("group_id", feed.getGroupId())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", DrawReporter.getSceneType(sceneType))
                .putString("component_type", DrawReporter.getComponentType(sceneType))
                .send();
    }

    /**
     * Same fields as sendClickAvatar, sent under the "rt_click_avatar_id" name.
     */
    void sendClickAvatarId(Feed feed, int sceneType, int pos) {
        if (feed == null) {
            return;
        }
        String categoryName = DrawReporter.getCategoryName(sceneType, pos);
        String enterFrom = DrawReporter.getEnterFrom(feed, sceneType, pos);
        String listEntrance = DrawReporter.getListEntrance(sceneType, pos);

        BLogAgent.build(mCategory, "rt_click_avatar_id", mThirdScene, mCommonParams)
                .putString("category_server", feed.getCategoryName())
                .putLong("group_id", feed.getGroupId())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", DrawReporter.getSceneType(sceneType))
                .putString("component_type", DrawReporter.getComponentType(sceneType))
                .send();
    }

    /**
     * Same fields as sendClickComment, including the fixed from_page, sent as "comment_roll_down".
     */
    void sendCommentScroll(Feed feed, int sceneType, int pos) {
        if (feed == null) {
            return;
        }
        String categoryName = DrawReporter.getCategoryName(sceneType, pos);
        String enterFrom = DrawReporter.getEnterFrom(feed, sceneType, pos);
        String listEntrance = DrawReporter.getListEntrance(sceneType, pos);

        BLogAgent.build(mCategory, "comment_roll_down", mThirdScene, mCommonParams)
                .putString("category_server", feed.getCategoryName())
                .putLong("group_id", feed.getGroupId())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("from_page", "detail_short_video_comment")
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", DrawReporter.getSceneType(sceneType))
                .putString("component_type", DrawReporter.getComponentType(sceneType))
                .send();
    }

    /**
     * Ringtone events carry only the four feed identity fields. None of them calls DrawReporter,
     * so they have no category, entrance, scene or component fields.
     */
    void onRingtoneShow(Feed feed) {
        if (feed == null) {
            return;
        }
        BLogAgent.build(mCategory, "ringtone_video_show", mThirdScene, mCommonParams)
                .putString("category_server", feed.getCategoryName())
                .putLong("group_id", feed.getGroupId())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .send();
    }

    /**
     * Same four identity fields as onRingtoneShow; only the event name string differs.
     */
    void clickRingtoneLabel(Feed feed) {
        if (feed == null) {
            return;
        }
        BLogAgent.build(mCategory, "ringtong_label_click", mThirdScene, mCommonParams)
                .putString("category_server", feed.getCategoryName())
                .putLong("group_id", feed.getGroupId())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .send();
    }

    /**
     * Needs both a feed and its user info, because author_id is read from getUserInfo(). Unlike
     * most events, it sends no scene_type or component_type.
     */
    void clickFollowSuccBar(int sceneType, Feed feed, int listPos) {
        if (feed == null) {
            return;
        }
        if (feed.getUserInfo() == null) {
            return;
        }

        String categoryName = DrawReporter.getCategoryName(sceneType, listPos);
        String enterFrom = DrawReporter.getEnterFrom(feed, sceneType, listPos);
        String listEntrance = DrawReporter.getListEntrance(sceneType, listPos);
        BLogAgent.build(mCategory, "click_bottom_profile_bar", mThirdScene, mCommonParams)
                .putString("category_server", feed.getCategoryName())
                .putLong("group_id", feed.getGroupId())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .putString("author_id", feed.getUserInfo().getUserId())
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("enter_from",enterFrom)
                .send();
    }

    /**
     * Ringtone button click with only the four identity fields.
     */
    void clickRingtoneIcon(Feed feed) {
        if (feed == null) {
            return;
        }
        BLogAgent.build(mCategory, "ringtone_button_click", mThirdScene, mCommonParams)
                .putString("category_server", feed.getCategoryName())
                .putLong("group_id", feed.getGroupId())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .send();
    }

    /**
     * Ringtone avatar click with the same four identity fields.
     */
    void clickRingtoneUserAvatar(Feed feed) {
        if (feed == null) {
            return;
        }
        BLogAgent.build(mCategory, "ringtone_icon_click", mThirdScene, mCommonParams)
                .putString("category_server", feed.getCategoryName())
                .putLong("group_id", feed.getGroupId())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .send();
    }

    /**
     * Ringtone user name click with the same four identity fields; the event name is used as
     * written.
     */
    void clickRingtoneUserName(Feed feed) {
        if (feed == null) {
            return;
        }
        BLogAgent.build(mCategory, "ringtonge_username_click", mThirdScene, mCommonParams)
                .putString("category_server", feed.getCategoryName())
                .putLong("group_id", feed.getGroupId())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .send();
    }

    /**
     * Standard identity and placement fields, with the derived fields taken from curIndex.
     */
    void clickShare(Feed feed, int sceneType, int curIndex) {
        if (feed == null) {
            return;
        }
        String categoryName = DrawReporter.getCategoryName(sceneType, curIndex);
        String enterFrom = DrawReporter.getEnterFrom(feed, sceneType, curIndex);
        String listEntrance = DrawReporter.getListEntrance(sceneType, curIndex);
        BLogAgent.build(mCategory, "click_share_button", mThirdScene, mCommonParams)
                .putString("category_server", feed.getCategoryName())
                .putLong("group_id", feed.getGroupId())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", DrawReporter.getSceneType(sceneType))
                .putString("component_type", DrawReporter.getComponentType(sceneType))
                .send();
    }

    /**
     * The event name comes from the caller, so one method serves every menu action with the same
     * field set as clickShare.
     */
    void clickMenu(String event, Feed feed, int sceneType,
            int curIndex) {
        if (feed == null) {
            return;
        }
        String categoryName = DrawReporter.getCategoryName(sceneType, curIndex);
        String enterFrom = DrawReporter.getEnterFrom(feed, sceneType, curIndex);
        String listEntrance = DrawReporter.getListEntrance(sceneType, curIndex);
        BLogAgent.build(mCategory, event, mThirdScene, mCommonParams)
                .putString("category_server", feed.getCategoryName())
                .putLong("group_id", feed.getGroupId())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", DrawReporter.getSceneType(sceneType))
                .putString("component_type", DrawReporter.getComponentType(sceneType))
                .send();
    }

    /**
     * Adds stay_time from duration to the standard fields, which sendClickComment and
     * sendCommentScroll do not send.
     */
    void closeComment(Feed feed, int sceneType, int pos, long duration) {
        if (feed == null) {
            return;
        }
        String categoryName = DrawReporter.getCategoryName(sceneType, pos);
        String enterFrom = DrawReporter.getEnterFrom(feed, sceneType, pos);
        String listEntrance = DrawReporter.getListEntrance(sceneType, pos);

        BLogAgent.build(mCategory, "close_comment", mThirdScene, mCommonParams)
                .putString("category_server", feed.getCategoryName())
                .putLong("group_id", feed.getGroupId())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", DrawReporter.getSceneType(sceneType))
                .putString("component_type", DrawReporter.getComponentType(sceneType))
                .putLong("stay_time", duration)
                .send();
    }

    /**
     * Reports a seek from start to end. Derived fields use position 0, utm_source comes from
     * DevInfo.sPartner, and params_for_special is fixed. It sends no category_server, scene_type
     * or component_type.
     */
    void sendSeekBarStopTracking(Feed feed, int sceneType, long start,
            long end) {
        if (feed == null) {
            return;
        }
        String categoryName = DrawReporter.getCategoryName(sceneType, 0);
        String enterFrom = DrawReporter.getEnterFrom(feed, sceneType, 0);
        String listEntrance = DrawReporter.getListEntrance(sceneType, 0);
        BLogAgent.build(mCategory, "click_progress_bar", mThirdScene, mCommonParams)
                .putLong("group_id", feed.getGroupId())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .putString("enter_from", enterFrom)
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putLong("start_time", start)
                .putLong("end_time", end)
                .putString("utm_source", DevInfo.sPartner)
                .putString("params_for_special", "open_news")
                .send();
    }

    /**
     * Needs no feed, so enter_from and all item fields are absent. Only the category, entrance,
     * scene and component fields plus the position are sent.
     */
    void pullRefresh(int sceneType) {
        String categoryName = DrawReporter.getCategoryName(sceneType, 0);
        String listEntrance = DrawReporter.getListEntrance(sceneType, 0);
        BLogAgent.build(mCategory, "category_refresh_pull", mThirdScene, mCommonParams)
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putString("list_entrance", listEntrance)
                .putString("scene_type", DrawReporter.getSceneType(sceneType))
                .putString("component_type", DrawReporter.getComponentType(sceneType))
                .send();
    }

    /**
     * This and the next two methods build the same field set, including utm_source from
     * DevInfo.sPartner. Only the event name differs between them.
     */
    void commentWriteButton(Feed feed, int sceneType, int pos) {
        String categoryName = DrawReporter.getCategoryName(sceneType, pos);
        String listEntrance = DrawReporter.getListEntrance(sceneType, pos);
        String enterFrom = DrawReporter.getEnterFrom(feed, sceneType, pos);
        BLogAgent.build(mCategory, "comment_write_button", mThirdScene, mCommonParams)
                .putString("category_name", categoryName)
                .putString("list_entrance", listEntrance)
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putLong("group_id", feed.getGroupId())
                .putString("utm_source", DevInfo.sPartner)
                .putString("enter_from", enterFrom)
                .send();
    }

    /**
     * Same fields as commentWriteButton, sent when reporting a posted comment.
     */
    void rtPostComment(Feed feed, int sceneType, int pos) {
        String categoryName = DrawReporter.getCategoryName(sceneType, pos);
        String listEntrance = DrawReporter.getListEntrance(sceneType, pos);
        String enterFrom = DrawReporter.getEnterFrom(feed, sceneType, pos);
        BLogAgent.build(mCategory, "rt_post_comment", mThirdScene, mCommonParams)
                .putString("category_name", categoryName)
                .putString("list_entrance", listEntrance)
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putLong("group_id", feed.getGroupId())
                .putString("utm_source", DevInfo.sPartner)
                .putString("enter_from", enterFrom)
                .send();
    }

    /**
     * Same fields as commentWriteButton, sent under "rt_delete_comment".
     */
    void rtDeleteCommment(Feed feed, int sceneType, int pos) {
        String categoryName = DrawReporter.getCategoryName(sceneType, pos);
        String listEntrance = DrawReporter.getListEntrance(sceneType, pos);
        String enterFrom = DrawReporter.getEnterFrom(feed, sceneType, pos);
        BLogAgent.build(mCategory, "rt_delete_comment", mThirdScene, mCommonParams)
                .putString("category_name", categoryName)
                .putString("list_entrance", listEntrance)
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .putString("category_name", categoryName)
                .putString("position", "detail")
                .putLong("group_id", feed.getGroupId())
                .putString("utm_source", DevInfo.sPartner)
                .putString("enter_from", enterFrom)
                .send();
    }
}

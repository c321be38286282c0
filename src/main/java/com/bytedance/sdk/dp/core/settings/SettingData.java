package com.bytedance.sdk.dp.core.settings;

import com.bytedance.sdk.dp.model.ev.BEPersonalRec;
import com.bytedance.sdk.dp.model.ev.BESettingUpdate;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.SP;
import com.bytedance.sdk.dp.utils.SPUtils;

import org.json.JSONObject;

/**
 * The server's settings for the SDK (kept between starts), and the user's personal-recommendation choice.
 */
public class SettingData {
    private static final String KEY_DATA = "data";
    private static final String KEY_PERSONAL_REC = "personal_rec";

    private final SPUtils mSp;
    private volatile JSONObject mData;

    private SettingData() {
        mSp = SP.settings();
        JSONObject data = JSON.build(mSp.getString(KEY_DATA, null));
        mData = data != null ? data : new JSONObject();
    }

    public static SettingData getInstance() {
        return InnerHolder.instance;
    }

    /**
     * Takes the settings the server sent and tells the pages.
     */
    public void update(JSONObject data) {
        if (data == null) {
            return;
        }
        mData = data;
        mSp.put(KEY_DATA, data.toString());
        BESettingUpdate.build().send();
    }

    /**
     * @return 1: personalised recommendation on (the default), 0: off
     */
    public int getPersonalRec() {
        return mSp.getInt(KEY_PERSONAL_REC, JSON.getInt(mData, KEY_PERSONAL_REC, 1));
    }

    public void setPersonalRec(int personalRec) {
        if (personalRec == getPersonalRec()) {
            return;
        }
        mSp.put(KEY_PERSONAL_REC, personalRec);
        new BEPersonalRec(personalRec).send();
    }

    /**
     * @return the A/B version id the server set for this category (and feature), or empty
     */
    public String getAdABTest(String key) {
        JSONObject ab = mData.optJSONObject("ab_version");
        return ab == null || key == null ? "" : ab.optString(key, "");
    }

    public boolean getEnableShowLikeGuide() {
        return JSON.getInt(mData, "enable_show_like_guide", 1) == 1;
    }

    public boolean getEnableShowFollowGuide() {
        return JSON.getInt(mData, "enable_show_follow_guide", 1) == 1;
    }

    /**
     * @return how far (dp) the draw page's bottom bar sits above the bottom, 0: the default
     */
    public int getOffsetDownward() {
        return JSON.getInt(mData, "offset_downward", 0);
    }

    public boolean isContinuousPlay() {
        return JSON.getInt(mData, "continuous_play", 0) == 1;
    }

    public boolean isMixContinue() {
        return JSON.getInt(mData, "mix_continue", 1) == 1;
    }

    /**
     * @return ms to wait for the first video's first frame before playing the cached videos instead (the draw
     * fragment's WHAT_MSG_PLAY_3S)
     */
    public long getSwitchCacheTimeout() {
        return JSON.getLong(mData, "switch_cache_timeout", 3000);
    }

    public int getMinFlingDistance() {
        return JSON.getInt(mData, "min_fling_distance", 25);
    }

    public int getMinFlingVelocity() {
        return JSON.getInt(mData, "min_fling_velocity", 400);
    }

    public int getMinScrollDistance() {
        return JSON.getInt(mData, "min_scroll_distance", 0);
    }

    public boolean isEnableLike() {
        return JSON.getInt(mData, "enable_like", 1) == 1;
    }

    public boolean isEnableShare() {
        return JSON.getInt(mData, "enable_share", 1) == 1;
    }

    public boolean isEnableComment() {
        return JSON.getInt(mData, "enable_comment", 1) == 1;
    }

    public boolean isEnableHomePage() {
        return JSON.getInt(mData, "enable_home_page", 1) == 1;
    }

    public boolean isEnableMusicTurnTable() {
        return JSON.getInt(mData, "enable_music_turntable", 1) == 1;
    }

    public boolean getEnableWriteComment() {
        return JSON.getInt(mData, "enable_write_comment", 1) == 1;
    }

    public boolean isEnableWhiteScreen() {
        return JSON.getInt(mData, "enable_white_screen", 0) == 1;
    }

    /**
     * @return text sizes (sp) of the draw page's author name, title, music and ringtone lines
     */
    public int getDrawAuthorNameSize() {
        return JSON.getInt(mData, "draw_author_name_size", 15);
    }

    public int getDrawTitleSize() {
        return JSON.getInt(mData, "draw_title_size", 15);
    }

    public int getDrawMusicSize() {
        return JSON.getInt(mData, "draw_music_size", 13);
    }

    public int getDrawRingtoneSize() {
        return JSON.getInt(mData, "draw_ringtone_size", 13);
    }

    /**
     * @return the percent of draw videos after which an interstitial ad is woken, 0: never
     */
    public long getAdInterstitialPostAwake() {
        return JSON.getLong(mData, "ad_interstitial_post_awake", 0);
    }

    public long getAdHalfScreenInterstitialAwake() {
        return JSON.getLong(mData, "ad_half_screen_interstitial_awake", 0);
    }

    public long getAdFullScreenInterstitialAwake() {
        return JSON.getLong(mData, "ad_full_screen_interstitial_awake", 0);
    }

    private static class InnerHolder {
        private static final SettingData instance = new SettingData();
    }

    public boolean isShortVideoBlackStyle() {
        return JSON.getInt(mData, "short_video_black_style", 0) == 1;
    }

    public int getShortVideoSinglePt() {
        return JSON.getInt(mData, "short_video_single_pt", 4);
    }

    public int getVideoCardFirstAdPos() {
        return JSON.getInt(mData, "video_card_first_ad_pos", 3);
    }

    public int getVideoCardFollowSep() {
        return JSON.getInt(mData, "video_card_follow_sep", 5);
    }

    public int getVideoCardFollowAdPos() {
        return JSON.getInt(mData, "video_card_follow_ad_pos", 8);
    }

    /**
     * @return true when the play page opened from {@code from} gets only the clicked video, not the list after it
     */
    public boolean isNotCarry(int from) {
        return JSON.getInt(mData, "not_carry_" + from, 0) == 1;
    }

    public long getAdDelay4NoMix() {
        return JSON.getInt(mData, "ad_delay_no_mix", 0);
    }

    public String getConnectFailNoticeColor() {
        return JSON.getString(mData, "connect_fail_notice_color", "#FFFFFFFF");
    }

    public String getConnectFailBackColor() {
        return JSON.getString(mData, "connect_fail_back_color", "#CC333333");
    }

    public String getFreshNoticeColor() {
        return JSON.getString(mData, "fresh_notice_color", "#FF2A90D7");
    }

    public String getFreshBackColor() {
        return JSON.getString(mData, "fresh_back_color", "#FFE8F4FC");
    }

    public boolean isAdFullScreenClick() {
        return JSON.getInt(mData, "ad_full_screen_click", 0) == 1;
    }

    public int getAdCardStyle() {
        return JSON.getInt(mData, "ad_card_style", 0);
    }

    public long getAdLearnMoreShow() {
        return JSON.getInt(mData, "ad_learn_more_show", 0);
    }

    public long getAdLearnMoreHighlight() {
        return JSON.getInt(mData, "ad_learn_more_highlight", 7000);
    }

    public long getAdMiniCardShow() {
        return JSON.getInt(mData, "ad_mini_card_show", 5000);
    }

    public long getAdMiniCardHighlight() {
        return JSON.getInt(mData, "ad_mini_card_highlight", 7000);
    }

    public long getAdLargeCardShow() {
        return JSON.getInt(mData, "ad_large_card_show", 12000);
    }

    public long getAdDurationLimit() {
        return JSON.getInt(mData, "ad_duration_limit", 14000);
    }

    public boolean isAdShakeCoverShow() {
        return JSON.getInt(mData, "ad_shake_cover_show", 0) == 1;
    }

    public long getAdShakeCoverAppear() {
        return JSON.getInt(mData, "ad_shake_cover_appear", 3000);
    }

    public long getAdShakeCoverDisappear() {
        return JSON.getInt(mData, "ad_shake_cover_disappear", 5000);
    }

    public int getAdShakeAccelerationThreshold() {
        return JSON.getInt(mData, "ad_shake_acceleration_threshold", 16);
    }

    public boolean isAdTTPlayer() {
        return JSON.getInt(mData, "ad_tt_player", 1) == 1;
    }

    public boolean isAdCoverShow() {
        return JSON.getInt(mData, "ad_cover_show", 0) == 1;
    }

    public int getAdCoverPlayMode() {
        return JSON.getInt(mData, "ad_cover_play_mode", 0);
    }

    public int getAdCoverShowTime() {
        return JSON.getInt(mData, "ad_cover_show_time", 0);
    }

    public int getDrawAdExpress() {
        return JSON.getInt(mData, "draw_ad_express", 0);
    }

    public int getDrawAdCardExpress() {
        return JSON.getInt(mData, "draw_ad_card_express", 0);
    }

    public int getArticleDetailRelatedFirstAdPos() {
        return JSON.getInt(mData, "article_detail_related_first_ad_pos", 3);
    }

    public int getArticleDetailRelatedFollowSep() {
        return JSON.getInt(mData, "article_detail_related_follow_sep", 5);
    }

    public int getArticleDetailRelatedFollowAdPos() {
        return JSON.getInt(mData, "article_detail_related_follow_ad_pos", 8);
    }

    public int getVideoDetailRelatedFirstAdPos() {
        return JSON.getInt(mData, "video_detail_related_first_ad_pos", 3);
    }

    public int getVideoDetailRelatedFollowSep() {
        return JSON.getInt(mData, "video_detail_related_follow_sep", 5);
    }

    public int getVideoDetailRelatedFollowAdPos() {
        return JSON.getInt(mData, "video_detail_related_follow_ad_pos", 8);
    }

    public int getVideoDetailRelatedNum() {
        return JSON.getInt(mData, "video_detail_related_num", 5);
    }

    public boolean isStickProtectShowAd() {
        return JSON.getInt(mData, "stick_protect_show_ad", 0) == 1;
    }

    public boolean isFeedEnableDigg() {
        return JSON.getInt(mData, "feed_enable_digg", 1) == 1;
    }

    public boolean isFeedEnableFavor() {
        return JSON.getInt(mData, "feed_enable_favor", 1) == 1;
    }

    public boolean isFeedEnableShare() {
        return JSON.getInt(mData, "feed_enable_share", 1) == 1;
    }

    public boolean isFeedEnableComment() {
        return JSON.getInt(mData, "feed_enable_comment", 1) == 1;
    }

    public boolean isEnableWhiteScreenDetail() {
        return JSON.getInt(mData, "enable_white_screen_detail", 0) == 1;
    }

    public String getCancelFoldNoticeColor() {
        return JSON.getString(mData, "cancel_fold_notice_color", "#FF2A90D7");
    }

    public String getCancelFoldBackColor() {
        return JSON.getString(mData, "cancel_fold_back_color", "#FFFFFFFF");
    }

    public boolean getEnableNewsFilterForOutside() {
        return JSON.getInt(mData, "enable_news_filter_for_outside", 0) == 1;
    }

    public boolean isEnableStickCustom() {
        return JSON.getInt(mData, "enable_stick_custom", 0) == 1;
    }

    public int getNewsFirstAdPos() {
        return JSON.getInt(mData, "news_first_ad_pos", 3);
    }

    public int getNewsFollowSep() {
        return JSON.getInt(mData, "news_follow_sep", 5);
    }

    public int getNewsFollowAdPos() {
        return JSON.getInt(mData, "news_follow_ad_pos", 8);
    }

    public int getFeedSinglePt() {
        return JSON.getInt(mData, "feed_single_pt", 4);
    }

    public int getFeedSingleTitleSize() {
        return JSON.getInt(mData, "feed_single_title_size", 17);
    }

    public String getFeedSingleTitleColor() {
        return JSON.getString(mData, "feed_single_title_color", "#FF222222");
    }

    public int getFeedSingleSourceSize() {
        return JSON.getInt(mData, "feed_single_source_size", 12);
    }

    public String getFeedSingleSourceColor() {
        return JSON.getString(mData, "feed_single_source_color", "#FF999999");
    }

    public int getFeedSingleCommentSize() {
        return JSON.getInt(mData, "feed_single_comment_size", 12);
    }

    public String getFeedSingleCommentColor() {
        return JSON.getString(mData, "feed_single_comment_color", "#FF999999");
    }

    public String getFeedStickTextColor() {
        return JSON.getString(mData, "feed_stick_text_color", "#FFF04142");
    }

    public String getShortVideoSingleFillColor() {
        return JSON.getString(mData, "short_video_single_fill_color", "#FF000000");
    }

    public String getTopCateHighlightColor() {
        return JSON.getString(mData, "top_cate_highlight_color", "#FFF04142");
    }

    public String getTopCateUnderlineColor() {
        return JSON.getString(mData, "top_cate_underline_color", "#FFF04142");
    }
}

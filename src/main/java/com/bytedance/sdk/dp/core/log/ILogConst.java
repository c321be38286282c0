/*
 * Declares string constants and nothing else: event names, category and source labels, play types,
 * click positions and one nested key name. Each field is a compile-time constant that other code
 * reads by name, so there is no state, no order of calls and no setup. Several names share one
 * value, so code that compares a written string with equals cannot tell which constant produced
 * it.
 */
package com.bytedance.sdk.dp.core.log;

/**
 * Fields of an interface are implicitly public, static and final, and these are set from literals.
 * Classes that use them therefore hold the text itself, and a changed value reaches those classes
 * only when they are rebuilt.
 */
public interface ILogConst {
    String CATEGORY_EXTERNAL_COMPONENT = "external_component";

    String CATEGORY_EXTERNAL_BANNER = "external_banner";

    String RT_DELETE_COMMENT = "rt_delete_comment";
    String RT_POST_COMMENT = "rt_post_comment";

    String VOD_SUBTAG = "feedcoop";

    String CATEGORY_FOLLOW = "follow_feed_category";
    String CATEGORY_GRID = "hotsoon_video";
    String CATEGORY_DRAW = "hotsoon_video_detail_draw";
    String CATEGORY_HOTSOON_DRAW_NEWS = "hotsoon_draw_news";
    String CATEGORY_DAOLIU_CARD = "open_sv_daoliu_card";
    String CATEGORY_SHARE = "share";
    String CATEGORY_RELATED = "__related__";
    String CATEGORY_AUTHOR = "profile";
    String CATEGORY_COMPILATION = "compilation";
    String CATEGORY_ALL = "__all__";
    String CATEGORY_HOTSOON_VIDEO_FEED_CARD = "hotsoon_video_feed_card";
    String CATEGORY_HOTSOON_VIDEO_FEED_DETAIL_DRAW = "hotsoon_video_feed_detail_draw";
    /**
     * CATEGORY_DRAMA has the same text as AD_CATEGORY_SKIT_MIXED_FEED. Each is a separate literal,
     * so editing one leaves the other unchanged, and the two would then no longer match.
     */
    String CATEGORY_DRAMA = "skit_mixed_feed";
    String CATEGORY_SKIT_BANNER = "skit_banner";
    /**
     * FROM_DRAMA_MY_HISTORY spells out click_ followed by this value, click_my_history. Because it
     * is a literal and not built from this field, it must be edited together with this field.
     */
    String CATEGORY_ME_DRAMA_HISTORY = "my_history";
    String CATEGORY_ME_MY_LIKE = "my_like";
    /**
     * CATEGORY_DRAW_DRAMA_MIXED and AD_CATEGORY_MIXED_FEED are both mixed_feed.
     * FROM_DRAW_DRAMA_MIXED_CATEGORY repeats it with the click_ prefix.
     */
    String CATEGORY_DRAW_DRAMA_MIXED = "mixed_feed";
    String CATEGORY_DRAMA_HOME_HISTORY = "skit_home_history";

    String E_TRENDING_WORDS_CLICK = "trending_words_click";
    String E_ENTER_PAGE = "enter_page";
    /**
     * E_ENTER_COMMENT and E_CLICK_COMMENT hold the same text, enter_comment, so either name
     * produces the same event.
     */
    String E_ENTER_COMMENT = "enter_comment";
    String E_CLICK_PRIVATE_BUTTON = "click_private_button";
    String E_COMMENT_SCROLL = "comment_roll_down";
    String E_PRESTRAIN_DELETE = "prestrain_delete";
    String E_CLICK_AVATAR_ID = "rt_click_avatar_id";
    String E_CLICK_AVATAR = "rt_click_avatar";
    String E_PULL_REFRESH = "category_refresh_pull";
    /**
     * E_DRAW_ENTER_YES repeats this value and E_DRAW_ENTER_NO repeats E_STAY_CATEGORY. Changing
     * one of a pair splits events that now read alike.
     */
    String E_ENTER_CATEGORY = "enter_category";
    String E_QUIZ_RESULT = "quiz_result";
    String E_DISLIKE = "rt_dislike";
    String E_STAY_CATEGORY = "stay_category";
    /**
     * The two result names extend this request name with _success or _fail. Keeping that shared
     * stem lets all three be matched by one prefix, group_request.
     */
    String E_NET_FEED_START = "group_request";
    String E_NET_FEED_RESULT_SUCCESS = "group_request_success";
    String E_NET_FEED_RESULT_FAIL = "group_request_fail";
    String E_APP_EVOKE = "app_evoke";
    String E_INIT_TASK_EVENT = "dpsdk_init_task";

    String FROM_TYPE_MY = "click_my_like_video";
    /**
     * FROM_ME_MY_LIKE is click_ plus CATEGORY_ME_MY_LIKE, giving click_my_like. FROM_TYPE_MY above
     * is a different value, click_my_like_video.
     */
    String FROM_ME_MY_LIKE = "click_my_like";
    String FROM_TYPE_FOLLOW = "click_follow_video";
    String FROM_TYPE_RECOMMEND = "click_recommend_video";
    String FROM_TYPE_PROFILE = "click_profile";
    String FROM_MORE_SHORTVIDEO = "more_shortvideo";
    String FROM_API = "click_outside";
    String FROM_API_STREAM = "click_news_api";
    String FROM_HUO_SHAN_CARD = "click_huoshan_card";
    String FROM_HUO_SHAN_NEWS = "click_huoshan_news";
    String FROM_CLICK_COMPILATION = "click_compilation";
    String FROM_CLICK_WATCH_TOGETHER = "click_watch_together";
    String FROM_CLICK_JOIN_WATCH_TOGETHER = "click_join_watch_together";
    String E_STAY_OTHER_PAGE = "stay_other_page";
    String E_ENTER_WATCH_TOGETHER = "enter_watch_together";
    String FROM_HEADLINE = "click_headline";
    String COMMENT_WRITE_BUTTON = "comment_write_button";

    String CLOSE_COMMENT = "close_comment";
    String CLICK_PRIVACY_SETTING = "click_privacy_setting";

    String FEED_TYPE_ADS = "ads";
    String FEED_TYPE_VIDEO = "video";
    String FEED_TYPE_LIVE = "live";

    String FROM_CATEGORY = "click_category";
    /**
     * FROM_PUSH and FROM_CLICK_PUSH hold the same text, click_push.
     */
    String FROM_PUSH = "click_push";
    String FROM_FEED = "feed";
    /**
     * FROM_DRAMA_CARD reuses this value, click_banner. FROM_EXTERNAL_DRAMA_CARD is click_ plus
     * CATEGORY_EXTERNAL_BANNER, giving click_external_banner.
     */
    String FROM_BANNER = "click_banner";
    String FROM_PGC = "click_pgc";
    String FROM_RELATED = "click_related";

    /**
     * The play-type values are distinct from one another. One exception is the name ending in
     * ONLINE_PRELOAD_VIDEO, whose text is online_cache_video rather than following the field name.
     */
    String VIDEO_PLAY_TYPE_OUTSIDE_VIDEO = "outside_video";
    String VIDEO_PLAY_TYPE_ONLINE_VIDEO = "online_video";
    String VIDEO_PLAY_TYPE_CACHE_VIDEO = "cache_video";
    String VIDEO_PLAY_TYPE_PRELOAD_VIDEO = "preload_video";
    String VIDEO_PLAY_TYPE_ONLINE_PRELOAD_VIDEO = "online_cache_video";
    String VIDEO_PLAY_TYPE_OTHER = "other";
    String CLICK_REPORT = "click_report";
    String CPS_PRODUCT_SHOW = "product_show";
    String CPS_PRODUCTS_PAGE_SHOW = "products_page_show";
    String CPS_PRODUCT_CLICK = "product_click";
    String CPS_NO_DOU = "no_dou";

    String FROM_CLICK_PUSH = "click_push";
    String FROM_CLICK_NEWS_SDK = "click_news_sdk";
    String FROM_CLICK_SHARE = "click_share";
    String E_COMMENT_WHITE_SCREEN = "comment_white_screen";

    /**
     * CACHE_PLAY_REASON_NULL is the four-letter text null, not a null reference. It can be written
     * and compared like the other reasons without a null check.
     */
    String CACHE_PLAY_REASON_NULL = "null";
    String CACHE_PLAY_REASON_RENDER_SLOW_OUTSIDE = "render_slow_outside";
    String CACHE_PLAY_REASON_RENDER_SLOW_PRELOAD = "render_slow_preload";
    String CACHE_PLAY_REASON_RENDER_SLOW_ONLINE = "render_slow_online";
    String CACHE_PLAY_REASON_DISCONNECTED = "disconnected";
    String E_VIDEO_PLAY_DRAW_FIRST = "video_play_draw_first";
    String MODE_PLAYLET = "playlet";
    String E_VIDEO_PLAY_DRAW = "video_play_draw";
    String CLICK_DRAW_MINE = "click_my_button";
    /**
     * CLICK_DRAW_REPORT has the same text as CLICK_REPORT above.
     */
    String CLICK_DRAW_REPORT = "click_report";
    String E_PRELOAD_SKIP = "preload_skip";
    String CLICK_COPY_LINE = "click_copy_link";
    String CLICK_SHARE_BUTTON = "click_share_button";
    String E_LIVE_PREVIEW_DURATION = "live_preview_over";

    /**
     * Two of these three values equal category names declared earlier: mixed_feed and
     * skit_mixed_feed.
     */
    String AD_CATEGORY_SKIT_IMMERSION = "skit_immersion";
    String AD_CATEGORY_MIXED_FEED = "mixed_feed";
    String AD_CATEGORY_SKIT_MIXED_FEED = "skit_mixed_feed";

    String E_AD_REQUEST_ENGINE = "ad_request_engine";
    String E_AD_REQUEST_ENGINE_SUCCESS = "ad_request_engine_success";
    String E_AD_REQUEST_ENGINE_FAIL = "ad_request_engine_fail";
    String E_AD_REQUEST = "ad_request";
    String E_AD_FILL_FAIL = "ad_fill_fail";
    String E_AD_INIT_DELAY_DURATION = "ad_init_delay_duration";
    String E_AD_LISTENER_SHOW = "ad_show";
    String E_AD_LISTENER_CLICK = "ad_click";
    String E_AD_LISTENER_COMPLETE = "ad_complete";
    String E_AD_LISTENER_FAIL = "ad_listener_fail";
    String E_AD_LISTENER_CONTINUE = "ad_continue";
    String E_AD_LISTENER_PAUSE = "ad_pause";
    String E_AD_LISTENER_PLAY = "ad_play";
    String E_AD_LISTENER_PLAY_FAIL = "ad_play_fail";

    String E_AD_LISTENER_SUCCESS = "ad_listener_success";
    String E_AD_ENDCARD_SHOW = "ad_endcard_show";
    String E_AD_ENDCARD_BTN_CLICK = "ad_endcard_button_click";
    String E_AD_ENDCARD_CLICK_REPLAY = "ad_endcard_replay";
    String E_AD_ENDCARD_REFRESH = "ad_endcard_refresh";
    String E_AD_ENDCARD_SLIDE_DOWN = "ad_endcard_slidedown";
    /**
     * These click-position values are short labels. Unlike the event names, they carry no click_
     * or ad_ prefix.
     */
    String AD_CLICK_CARD_SOURCE = "card_source";
    String AD_CLICK_FULL_SCREEN = "full_screen";
    String AD_CLICK_LARGE_CARD = "large_card";
    String AD_CLICK_MINI_CARD = "mini_card";
    String AD_CLICK_AVATAR = "avatar";
    String AD_CLICK_BUTTON = "learn_more_button";
    String DRAW_ENTER_TYPE_SLIDE = "slide";
    String DRAW_ENTER_TYPE_CLICK = "click";
    /**
     * DRAW_ENTER_TYPE_OTHER and AUTHOR_CLICK_OTHER are both others.
     */
    String DRAW_ENTER_TYPE_OTHER = "others";
    String E_VIDEO_CONTINUE = "shortvideo_continue";
    String E_VIDEO_PAUSE = "shortvideo_pause";
    String E_VIDEO_PLAY = "video_play";
    String E_VIDEO_OVER = "video_over";
    String E_VIDEO_OVER_DRAW = "video_over_draw";
    String E_VIDEO_PLAY_AUTO = "video_play_auto";
    String E_VIDEO_OVER_AUTO = "video_over_auto";
    String CLICK_PROGRESS_BAR = "click_progress_bar";

    String E_STAY_SEARCH_RESULT = "stay_search_result";

    String E_NEWS_LIST_SHOW = "client_show";
    String E_NEWS_DETAIL_READ_PERCENT = "read_pct";
    String E_NEWS_CLICK_DETAIL = "click_detail";
    String E_NEWS_GO_DETAIL = "go_detail";
    String E_SKIT_AD_CHECK = "skit_ad_need_block";
    String E_SKIT_AD_SHOW_FINISH = "skit_ad_show_finish";
    String E_NEWS_CLOSE_DETAIL = "stay_page";
    String E_NEWS_DETAIL_WHITE_SCREEN = "feed_doc_white_screen";
    String E_NEWS_FEED_LOAD = "feed_load";
    String E_FEED_DETAIL_LOAD = "feed_detail_load";
    /**
     * E_NEWS_FEED_UNLIKE and E_NEWS_FEED_LIKE equal E_LIKE_NO and E_LIKE_YES declared below.
     */
    String E_NEWS_FEED_UNLIKE = "rt_unlike";
    String E_NEWS_FEED_UNFAVOR = "rt_unfavorit";
    String E_NEWS_FEED_FAVOR = "rt_favorit";
    String E_NEWS_FEED_LIKE = "rt_like";
    String E_BANNER_CLIENT_SHOW="banner_client_show"  ;  ;
    String AD_CLICK_SHAKE_VIEW = "shake_view";
    String E_AD_SHAKE = "ad_shake";
    String E_AD_SHAKE_SHOW = "ad_shake_show";

    String E_LIVE_ENTRANCE_IN_MICRO_VIDEO_CLICK = "live_icon_click";

    String E_COMPONENT_CLICK = "component_click";
    String E_COMPONENT_SHOW = "component_show";


    /**
     * The AUTHOR_CLICK values mark where a click happened. The last one, others, is shared with
     * the draw enter types.
     */
    String AUTHOR_CLICK_HOMEPAGE = "click_homepage";
    String AUTHOR_CLICK_BAR = "click_bottom_bar";
    String AUTHOR_CLICK_USER_AVATAR = "click_user_avatar";
    String AUTHOR_CLICK_USER_NAME = "click_user_name";
    String AUTHOR_CLICK_OTHER = "others";
    String E_CLICK_FOLLOW_SUCCESS_BAR = "click_bottom_profile_bar";

    String E_RINGTONE_CLICK_LABEL = "ringtong_label_click";
    String E_RINGTONE_CLICK_ICON = "ringtone_button_click";
    String E_RINGTONE_CLICK_NAME = "ringtonge_username_click";
    String E_RINGTONE_CLICK_AVATAR = "ringtone_icon_click";

    /**
     * E_LIKE_YES is rt_like and E_LIKE_NO is rt_unlike, the same texts as the news-feed like and
     * unlike names above.
     */
    String E_LIKE_YES = "rt_like";
    String E_LIKE_NO = "rt_unlike";
    String E_CLICK_COMMENT = "enter_comment";
    String SCENE_TYPE_VIDEO_DOUBLE_FEED = "video_double_feed";
    String INTERFACE_TYPE_API = "api";
    String INTERFACE_TYPE_SDK = "sdk";

    /**
     * E_RINGTONE_SHOW is the only ringtone name here whose value is spelled ringtone_ throughout.
     * Exact text must be kept as written, because readers of the events match it character by
     * character.
     */
    String E_RINGTONE_SHOW = "ringtone_video_show";

    String E_DRAW_ENTER_YES = "enter_category";
    String E_DRAW_ENTER_NO = "stay_category";

    String SCENE_TYPE_BLOCK = "block";

    /**
     * FROM_DRAMA_CATEGORY is click_ plus CATEGORY_DRAMA, giving click_skit_mixed_feed. It is
     * written out in full, so a change to the category needs the same edit here.
     */
    String FROM_DRAMA_CATEGORY = "click_skit_mixed_feed";
    String FROM_DRAW_DRAMA_MIXED_CATEGORY = "click_mixed_feed";
    String FROM_DRAMA_CARD = "click_banner";
    String FROM_EXTERNAL_DRAMA_CARD = "click_external_banner";
    String FROM_DRAMA_HISTORY = "click_history";
    String FROM_DRAMA_MY_HISTORY = "click_my_history";
    /**
     * These MODULE values name sections of the skit pages. MODULE_BANNER_SKITS is the plain word
     * banner, without a _skits suffix.
     */
    String MODULE_HISTORY_SKITS = "history_skits";
    String MODULE_BANNER_SKITS = "banner";
    String MODULE_FEED_SKITS = "feed_skits";
    String MODULE_HOT_SKITS = "hot_skits";
    /**
     * AD_TYPE_DRAW has the same text as DRAW_ENTER_TYPE_CLICK's neighbour field names suggest, but
     * its value, draw, appears only here.
     */
    String AD_TYPE_REWARD = "reward";
    String AD_TYPE_DRAW = "draw";
    String E_OPEN_NEWS_APP_ACTIVATE = "app_activate";
    String E_DRAMA_UNLOCK = "unlock_skit";
    String E_DRAW_TAB_TO_END = "tab_to_end";

    /**
     * A member interface is implicitly static, so this key is reached as
     * ILogConst.Params.INTERFACE_TYPE. Grouping it here keeps key names apart from the values
     * above.
     */
    interface Params {
        /**
         * The only key declared here. INTERFACE_TYPE_API and INTERFACE_TYPE_SDK above are separate
         * value strings, api and sdk.
         */
        String INTERFACE_TYPE = "interface_type";
    }
}

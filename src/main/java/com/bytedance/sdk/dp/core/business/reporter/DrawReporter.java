package com.bytedance.sdk.dp.core.business.reporter;

import com.bytedance.sdk.dp.DPRole;
import com.bytedance.sdk.dp.core.business.budraw.DPDrawFragment;
import com.bytedance.sdk.dp.core.log.BLogAgent;
import com.bytedance.sdk.dp.model.Feed;

import java.util.Map;

/**
 * The video pages' own events: time spent on a page, a disliked item, a page opened.
 */
public class DrawReporter {

    /**
     * @param from the draw page's source (DPDrawFragment.FROM_*)
     * @param pos  the position of the video card it was opened from
     */
    public static String getCategoryName(int from, int pos) {
        switch (from) {
            case DPDrawFragment.FROM_GRID:
                return "hotsoon_video_detail_grid";
            case DPDrawFragment.FROM_AUTHOR_DETAIL:
                return "profile";
            case DPDrawFragment.FROM_VIDEO_CARD_14_DETAIL:
            case DPDrawFragment.FROM_VIDEO_CARD_24_DETAIL:
            case DPDrawFragment.FROM_VIDEO_CARD_CUSTOM_DETAIL:
            case DPDrawFragment.FROM_VIDEO_CARD_14_DETAIL_NEWS:
                return pos > 0 ? "hotsoon_video_detail_card_" + pos : "hotsoon_video_detail_card";
            case DPDrawFragment.FROM_VIDEO_SINGLE_CARD_DETAIL:
                return "hotsoon_video_detail_single_card";
            case DPDrawFragment.FROM_NEWS_DRAW:
                return "hotsoon_video_detail_news";
            case DPDrawFragment.FROM_DRAW_FOLLOW:
                return "hotsoon_video_detail_follow";
            case DPDrawFragment.FROM_HOME_PAGE_FAVORITE_VIDEO:
                return "hotsoon_video_detail_favorite";
            case DPDrawFragment.FROM_DRAW_MIX:
            case DPDrawFragment.FROM_AUTHOR_DRAW_MIX:
                return "hotsoon_video_detail_compilation";
            case DPDrawFragment.FROM_LIVE_ENTRANCE:
                return "hotsoon_video_detail_live";
            default:
                return "hotsoon_video_detail_draw";
        }
    }

    public static String getEnterFrom(Feed feed, int from, int pos) {
        if (feed != null && feed.isMix() && (from == DPDrawFragment.FROM_DRAW_MIX || from == DPDrawFragment.FROM_AUTHOR_DRAW_MIX)) {
            return "click_compilation";
        }
        switch (from) {
            case DPDrawFragment.FROM_AUTHOR_DETAIL:
                return "click_pgc";
            case DPDrawFragment.FROM_DRAW_FOLLOW:
                return "click_follow";
            case DPDrawFragment.FROM_HOME_PAGE_FAVORITE_VIDEO:
                return "click_favorite";
            case DPDrawFragment.FROM_CLICK_SHARE:
                return "click_share";
            case DPDrawFragment.FROM_CLICK_PUSH:
                return "click_push";
            case DPDrawFragment.FROM_DEFAULT:
                return "click_category";
            default:
                return "click_card";
        }
    }

    public static String getEnterFrom(Feed feed, int from, int pos, DPRole role) {
        if (role == DPRole.USER) {
            return "click_user";
        }
        return getEnterFrom(feed, from, pos);
    }

    public static String getListEntrance(int from, int pos) {
        switch (from) {
            case DPDrawFragment.FROM_DEFAULT:
                return "draw";
            case DPDrawFragment.FROM_GRID:
            case DPDrawFragment.FROM_GRID_CARD:
                return "grid";
            case DPDrawFragment.FROM_AUTHOR_DETAIL:
            case DPDrawFragment.FROM_AUTHOR_DRAW_MIX:
                return "profile";
            case DPDrawFragment.FROM_DRAW_MIX:
                return "compilation";
            default:
                return "card";
        }
    }

    public static String getSceneType(int from) {
        return from == DPDrawFragment.FROM_DEFAULT || from == DPDrawFragment.FROM_DRAW_FOLLOW ? "draw" : "detail";
    }

    public static String getComponentType(int from) {
        switch (from) {
            case DPDrawFragment.FROM_DEFAULT:
            case DPDrawFragment.FROM_DRAW_FOLLOW:
                return "draw";
            case DPDrawFragment.FROM_GRID:
                return "grid";
            case DPDrawFragment.FROM_GRID_CARD:
                return "grid_card";
            case DPDrawFragment.FROM_VIDEO_CARD_14_DETAIL:
            case DPDrawFragment.FROM_VIDEO_CARD_24_DETAIL:
            case DPDrawFragment.FROM_VIDEO_CARD_CUSTOM_DETAIL:
            case DPDrawFragment.FROM_VIDEO_CARD_14_DETAIL_NEWS:
                return "video_card";
            case DPDrawFragment.FROM_VIDEO_SINGLE_CARD_DETAIL:
                return "video_single_card";
            case DPDrawFragment.FROM_TEXT_CHAIN:
                return "text_chain";
            case DPDrawFragment.FROM_BUBBLE:
                return "bubble";
            case DPDrawFragment.FROM_BANNER:
                return "banner";
            case DPDrawFragment.FROM_INNER_PUSH:
                return "inner_push";
            case DPDrawFragment.FROM_UNIVERSAL_INTERFACE:
                return "universal";
            default:
                return "other";
        }
    }

    /**
     * @param mixEnterType how the mix page was opened: 1 from its bar in the draw feed, 2 from the author page
     */
    public static String getMixEnterType(int mixEnterType) {
        return mixEnterType == 2 ? "profile" : "draw_bar";
    }

    public static void reportStayOtherPage(String category, String pageName, String scene, long stayTime,
                                           Map<String, Object> commonParams) {
        BLogAgent.build(category, "stay_page", scene, commonParams)
                .putString("page_name", pageName)
                .putLong("stay_time", stayTime)
                .send();
    }

    /**
     * @param source   where the dislike came from (1: grid, 3: video card)
     * @param position the item's position in its list
     * @param type     the kind of list ("list")
     */
    public static void reportDislike(String category, String scene, Map<String, Object> commonParams, Feed feed,
                                     int source, int position, String type) {
        BLogAgent agent = BLogAgent.build(category, "dislike", scene, commonParams)
                .putInt("source", source)
                .putInt("position", position)
                .putString("type", type);
        if (feed != null) {
            agent.putLong("group_id", feed.getGroupId())
                    .putLong("item_id", feed.getItemId())
                    .putInt("group_source", feed.getGroupSource())
                    .putString("category_server", feed.getCategoryName());
        }
        agent.send();
    }

    public static void reportAppEvoke(String category, Feed feed, int from, String scene, int pos,
                                      Map<String, Object> commonParams) {
        reportAppEvoke(category, feed, scene, "click_category", getCategoryName(from, pos), "others", commonParams);
    }

    public static void reportAppEvoke(String category, Feed feed, String scene, String enterType, String enterFrom,
                                      String position, Map<String, Object> commonParams) {
        BLogAgent agent = BLogAgent.build(category, "enter_category", scene, commonParams)
                .putString("enter_type", enterType)
                .putString("enter_from", enterFrom)
                .putString("position", position);
        if (feed != null) {
            agent.putLong("group_id", feed.getGroupId());
        }
        agent.send();
    }

    /**
     * The first video of the page started: how long it took from the page's first draw.
     */
    public static void sendPlayFirstEvent(Object data, String category, String scene, long playFirstTime, int from,
                                          int pos, String videoPlayType, String cachePlayReason,
                                          Map<String, Object> commonParams) {
        BLogAgent agent = BLogAgent.build(category, "video_play_first", scene, commonParams)
                .putLong("duration", playFirstTime)
                .putString("category_name", getCategoryName(from, pos))
                .putString("video_play_type", videoPlayType)
                .putString("cache_play_reason", cachePlayReason);
        if (data instanceof Feed) {
            agent.putLong("group_id", ((Feed) data).getGroupId());
        }
        agent.send();
    }

    public static void reportWatchTogether(String category, String scene, int mixFrom, int pos, long hostGroupId,
                                           String event, Map<String, Object> commonParams) {
        BLogAgent.build(category, event, scene, commonParams)
                .putString("category_name", getCategoryName(mixFrom, pos))
                .putLong("group_id", hostGroupId)
                .send();
    }

    public static void reportMixEnterPage(String category, int mixFrom, String scene,
                                          Map<String, Object> commonParams) {
        BLogAgent.build(category, "enter_compilation_page", scene, commonParams)
                .putString("previous_page_position", getMixEnterType(mixFrom))
                .send();
    }
}

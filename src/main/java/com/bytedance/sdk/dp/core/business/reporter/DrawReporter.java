package com.bytedance.sdk.dp.core.business.reporter;

import com.bytedance.sdk.dp.DPRole;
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
            case 1:
                return "hotsoon_video_detail_grid";
            case 2:
                return "profile";
            case 3:
            case 12:
            case 13:
            case 21:
                return pos > 0 ? "hotsoon_video_detail_card_" + pos : "hotsoon_video_detail_card";
            case 4:
                return "hotsoon_video_detail_single_card";
            case 5:
                return "hotsoon_video_detail_news";
            case 15:
                return "hotsoon_video_detail_follow";
            case 16:
                return "hotsoon_video_detail_favorite";
            case 19:
            case 20:
                return "hotsoon_video_detail_compilation";
            case 100:
                return "hotsoon_video_detail_live";
            default:
                return "hotsoon_video_detail_draw";
        }
    }

    public static String getEnterFrom(Feed feed, int from, int pos) {
        if (feed != null && feed.isMix() && (from == 19 || from == 20)) {
            return "click_compilation";
        }
        switch (from) {
            case 2:
                return "click_pgc";
            case 15:
                return "click_follow";
            case 16:
                return "click_favorite";
            case 17:
                return "click_share";
            case 18:
                return "click_push";
            case 0:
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
            case 0:
                return "draw";
            case 1:
            case 11:
                return "grid";
            case 2:
            case 20:
                return "profile";
            case 19:
                return "compilation";
            default:
                return "card";
        }
    }

    public static String getSceneType(int from) {
        return from == 0 || from == 15 ? "draw" : "detail";
    }

    public static String getComponentType(int from) {
        switch (from) {
            case 0:
            case 15:
                return "draw";
            case 1:
                return "grid";
            case 11:
                return "grid_card";
            case 3:
            case 12:
            case 13:
            case 21:
                return "video_card";
            case 4:
                return "video_single_card";
            case 6:
                return "text_chain";
            case 7:
                return "bubble";
            case 8:
                return "banner";
            case 9:
                return "inner_push";
            case 14:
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

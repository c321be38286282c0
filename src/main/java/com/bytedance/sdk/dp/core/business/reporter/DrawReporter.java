package com.bytedance.sdk.dp.core.business.reporter;

import com.bytedance.sdk.dp.core.log.BLogAgent;
import com.bytedance.sdk.dp.model.Feed;

import java.util.Map;

/**
 * The video pages' own events: time spent on a page, a disliked item, a page opened.
 */
public class DrawReporter {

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
}

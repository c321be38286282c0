/*
 * Builds and sends news-feed analytics events through BLogAgent: a banner impression, time spent
 * in a category, and an app evoke from a detail position. Each method passes the caller's event
 * and eventType to build, chains fields onto it, then calls send. from_gid is attached only when
 * extraGroup is positive, so zero or a negative value means there is no source group.
 */
package com.bytedance.sdk.dp.core.business.reporter;

import com.bytedance.sdk.dp.core.log.BLogAgent;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.LG;

import java.util.HashMap;
import java.util.Map;

public class NewsReporter {

    public static final String COMPONENT_TYPE_BANNER = "banner";
    public static final String COMPONENT_TYPE_SHARE = "share";

    public static void reportBannerClientShow(String event, String eventType, Map<String, Object> params,
                                              long extraGroup, long groupId) {
        // event is reused as category_name, and enter_from is always click_banner for this
        // impression.
        BLogAgent blogAgent = BLogAgent.build(event, "banner_client_show", eventType, params)
                .putString("category_name", event)
                .putLong("group_id", groupId)
                .putString("enter_from", "click_banner");
        // A non-positive extraGroup, such as 0, leaves out from_gid entirely rather than sending
        // it.
        if (extraGroup > 0) {
            blogAgent.putLong("from_gid", extraGroup);
        }
        blogAgent.send();
    }


    public static void reportStayCategory(String event, String eventType, long time, Map<String, Object> params,
                                          boolean isFirstTab, boolean fromBanner, long extraGroup) {
        // The raw stay time is written to the debug log and passed to the event unchanged, with no
        // unit conversion.
        LG.d("NewsReporter", "stay time = " + time);
        BLogAgent blogAgent = BLogAgent.build(event, "stay_category", eventType, params)
                .putString("category_name", event)
                .putLong("stay_time", time)
                .putString("sdk_version", "4.9.0.1")
                .putString("enter_type", isFirstTab ? "first_enter" : "back_enter")
                .putString("enter_from", fromBanner ? "click_banner" : "click_category");
        // from_gid is sent only on a first entry. A back_enter with extraGroup 123 still sends no
        // from_gid.
        if (isFirstTab && extraGroup > 0) {
            blogAgent.putLong("from_gid", extraGroup);
        }
        blogAgent.send();
    }

    public static void reportAppEvoke(String event, String eventType, String enterFrom, Feed feed,
                                      String componentType, long extraGroup, HashMap<String, Object> extraParams) {
        // extraParams is the map passed to build, and position is always "detail".
        BLogAgent blogAgent = BLogAgent.build(event, "app_evoke", eventType, extraParams)
                .putString("enter_from", enterFrom)
                .putString("sdk_version", "4.9.0.1")
                .putString("position", "detail")
                .putString("component_type", componentType);
        // When feed is null, the group, item, source and category fields are all skipped.
        if (feed != null) {
            blogAgent.putLong("group_id", feed.getGroupId())
                    .putLong("item_id", feed.getItemId())
                    .putInt("group_source", feed.getGroupSource())
                    .putString("category_server", feed.getCategoryName());
        }
        if (extraGroup > 0) {
            blogAgent.putLong("from_gid", extraGroup);
        }
        blogAgent.send();
    }


}

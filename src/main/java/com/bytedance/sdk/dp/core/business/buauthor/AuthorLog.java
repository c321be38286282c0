/*
 * Sends the author profile page's analytics events through BLogAgent: an enter_page event when the
 * page is entered and a client_show event carrying how long a feed was shown. Both attach the
 * feed's category, group id, item id and group source when a feed is given, and pass the caller's
 * extra map to the builder.
 */
package com.bytedance.sdk.dp.core.business.buauthor;

import android.text.TextUtils;

import com.bytedance.sdk.dp.core.log.BLogAgent;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.LG;

import java.util.Map;

public class AuthorLog {

    private static final String TAG = "AuthorLog";

    public static void sendEnter(Feed feed, int position, String source, String groupId, String scene,
                                 Map<String, Object> extra) {
        BLogAgent builder = BLogAgent.build(scene, "enter_page", groupId, extra)
                .putString("page_name", "profile")
                .putString("enter_type", source);
        // The feed is optional here; without it only the page name and entry type go out with the
        // event.
        if (feed != null) {
            builder.putString("category_server", feed.getCategoryName())
                    .putLong("group_id", feed.getGroupId())
                    .putLong("item_id", feed.getItemId())
                    .putInt("group_source", feed.getGroupSource());
        }
        builder.send();
    }

    public static void clientShow(String groupId, Feed feed, long mDuraion, long maxDuration, String source,
                                  Map<String, Object> extra) {
        // Skips the event, logging only locally, when the group id string is empty, the feed is
        // null or its group id is -1; for example, a feed with group id -1 sends nothing.
        if (TextUtils.isEmpty(groupId) || feed == null || feed.getGroupId() == -1) {
            LG.d(TAG, "author client show category or groupId exception");
            return;
        }
        BLogAgent.build(groupId, "client_show", source, extra)
                .putString("category_name", "profile")
                .putString("enter_from", "click_pgc")
                .putString("scene_type", "block")
                .putLong("group_id", feed.getGroupId())
                .putString("category_server", feed.getCategoryName())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .putLong("duration", mDuraion)
                .putLong("max_duration", maxDuration)
                .send();
        LG.d("author client show groupId = " + feed.getGroupId() + ", duration = " + mDuraion + ", maxDuration = " + maxDuration);
    }
}

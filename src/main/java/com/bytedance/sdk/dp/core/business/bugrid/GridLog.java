package com.bytedance.sdk.dp.core.business.bugrid;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.core.log.BLogAgent;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.LG;

/**
 * The grid's events: pull to refresh and the items' client show.
 */
public class GridLog {
    private static final String TAG = "GridLog";

    private GridLog() {
    }

    public static GridLog getInstance() {
        return InnerHolder.INSTANCE;
    }

    public void pullRefresh(DPWidgetGridParams params, String category) {
        String scene = params == null ? "" : params.mScene;
        BLogAgent.build(category, "category_refresh_pull", scene, null)
                .putString("category_name", category)
                .putString("enter_from", "click_category")
                .send();
    }

    public boolean gridClientShow(String category, Feed feed, long duration, long maxDuration, String scene) {
        if (TextUtils.isEmpty(category) || feed == null || feed.getGroupId() == -1) {
            LG.d(TAG, "grid client show category or groupId exception");
            return false;
        }
        BLogAgent.build(category, "client_show", scene, null)
                .putString("category_name", category)
                .putString("enter_from", "click_category")
                .putLong("group_id", feed.getGroupId())
                .putString("category_server", feed.getCategoryName())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .putLong("duration", duration)
                .putLong("max_duration", maxDuration)
                .send();
        return true;
    }

    private static class InnerHolder {
        private static final GridLog INSTANCE = new GridLog();
    }
}

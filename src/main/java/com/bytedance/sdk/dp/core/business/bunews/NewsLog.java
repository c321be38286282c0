/*
 * Builds and sends analytics events for one news category through BLogAgent. Each event carries
 * the category, an impression id and the common parameters given at construction. The item views
 * also call getEnterFrom statically to label where a click came from.
 */
package com.bytedance.sdk.dp.core.business.bunews;

import android.text.TextUtils;

import com.bytedance.sdk.dp.core.log.BLogAgent;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.LG;

import java.util.Map;

public class NewsLog {

    private static final String TAG = "NewsLog";

    private String mCategory;
    private Map<String, Object> mCommonParams;

    public NewsLog(String category, Map<String, Object> commonParams) {
        mCategory = category;
        mCommonParams = commonParams;
    }

    public boolean newsListShow(Feed data, long duration, long maxDuration, String impr_id, boolean isBackUp, long parent_gid) {
        // Rejects the event and returns false for an empty category, null data or a group id of
        // -1, so callers can tell whether it was sent.
        if (TextUtils.isEmpty(mCategory) || data == null || data.getGroupId() == -1) {
            LG.d(TAG, "news list show category or groupId exception");
            return false;
        }

        String enterFrom = getEnterFrom(mCategory);
        BLogAgent builder = BLogAgent.build(mCategory, "client_show", impr_id, mCommonParams)
                .putString("category_name", mCategory)
                .putLong("group_id", data.getGroupId())
                .putString("category_server", data.getCategoryName())
                .putLong("item_id", data.getItemId())
                .putInt("group_source", data.getGroupSource())
                .putLong("duration", duration)
                .putLong("max_duration", maxDuration)
                .putString("enter_from", enterFrom);
        // from_gid is added only for the recommend channel, and only for backup items with a
        // positive parent group id.
        if (DPNewsOneTabFragment.isRecommendChannel(mCategory) && isBackUp && parent_gid > 0) {
            builder.putLong("from_gid", parent_gid);
        }
        builder.send();
        return true;
    }

    public static String getEnterFrom(String category) {
        return getEnterFrom(category, false);
    }

    public static String getEnterFrom(String category, boolean immersive) {
        // Immersive always gives click_related. Otherwise __all__ gives click_headline, and any
        // other category, null included, gives click_category; for example, a non-immersive
        // "news_tech" gives click_category.
        return immersive ? "click_related" : !"__all__".equals(category) ? "click_category" : "click_headline";
    }

    public void feedLoad(long cost, int action, int pageType, int status, String imprId) {
        String enterFrom = getEnterFrom(mCategory);
        BLogAgent.build(mCategory, "feed_load", imprId, mCommonParams)
                .putString("category_name", mCategory)
                .putString("enter_from", enterFrom)
                .putLong("cost_time", cost)
                .putLong("action_type", action)
                .putInt("page_type", pageType)
                .putInt("status", status)
                .send();
    }

    public void filterNews(long groupId, String imprId) {
        // Sent under the same feed_load event name as feedLoad, but carrying only the category and
        // group id.
        BLogAgent.build(mCategory, "feed_load", imprId, mCommonParams)
                .putString("category_name", mCategory)
                .putLong("group_id", groupId)
                .send();
    }
}

/*
 * Sends live square analytics events through BLogAgent under one category: card show events and
 * feed load events, both tagged with the caller's log_pb.
 */
package com.bytedance.sdk.dp.core.business.bulivecard;

import com.bytedance.sdk.dp.core.log.BLogAgent;
import com.bytedance.sdk.dp.utils.LG;

public class LiveCardLog {

    private static final String TAG = "LiveCardLog";

    /**
     * 直播卡片曝光事件
     */
    public boolean liveCardShow(long groupId, long duration,
            long maxDuration, String logPb) {
        // A group id of -1 is rejected: nothing is sent and false is returned, so callers can tell
        // the event was dropped.
        if (groupId == -1) {
            LG.d(TAG, "live card list show groupId exception");
            return false;
        }
        BLogAgent.build("saas_live_square_sati", "client_show", logPb, null)
                .putString("category_name", "saas_live_square_sati")
                .putLong("group_id", groupId)
                .putLong("duration", duration)
                .putLong("max_duration", maxDuration)
                .send();

        return true;
    }

    /**
     * 页面展示事件
     */
    public void feedLoad(long costTime, int refreshType, int status, String logPb) {
        // page_type is fixed at 1, and the refresh type is sent as the action_type value.
        BLogAgent.build("saas_live_square_sati", "feed_load", logPb, null)
                .putString("category_name", "saas_live_square_sati")
                .putLong("cost_time", costTime)
                .putLong("action_type", refreshType)
                .putInt("page_type", 1)
                .putInt("status", status)
                .send();

    }
}

/*
 * Static helpers that send the user home page's analytics events through the BLogAgent builder:
 * enter_page when the page opens, and client_show for a favourite video or a drama history item.
 * Feed-based events and enter_page take their category from the scene via getCategory, with a
 * fixed fallback. The drama variant always uses the "my_history" category and passes null scene
 * and params.
 */
package com.bytedance.sdk.dp.core.business.buhomepage;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPDramaDetailConfig;
import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.core.log.BLogAgent;
import com.bytedance.sdk.dp.core.util.CateHelper;
import com.bytedance.sdk.dp.model.Drama;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.LG;

import java.util.Map;

public class EventLog {
    private static final String TAG = "EventLog";
    private static final String ENTER_PAGE = "enter_page";
    private static final String CLIENT_SHOW = "client_show";

    public static final String ME_TAB = "me_tab";
    public static final String MY_LIKE = "my_like";
    public static final String MY_FOLLOW = "my_follow";

    public static void clientShow(DPWidgetUserProfileParam param, Feed feed, long duration, long maxDuration, Map<String, Object> params) {
        String category = getCategory(param);
        // Nothing is sent when no category is found, there is no feed, or the feed's group id is
        // the -1 marker; only a debug log is written.
        if (TextUtils.isEmpty(category) || feed == null || feed.getGroupId() == -1L) {
            LG.d(TAG, "favorite client show category or groupId exception");
            return;
        }
        BLogAgent.build(getCategory(param), CLIENT_SHOW, param.mScene, params)
                .putString("enter_from", "click_my_like")
                .putString("category_name", category)
                .putString("scene_type", "block")
                .putString("category_name", MY_LIKE)
                .putLong("group_id", feed.getGroupId())
                .putString("category_server", feed.getCategoryName())
                .putLong("item_id", feed.getItemId())
                .putInt("group_source", feed.getGroupSource())
                .putLong("duration", duration)
                .putLong("max_duration", maxDuration)
                .send();
        LG.d("favorite client show groupId = " + feed.getGroupId() + ", duration = " + duration + ", maxDuration = " + maxDuration);
    }

    public static void clientShow(DPWidgetUserProfileParam param, Drama drama, long duration, long maxDuration, Map<String, Object> params) {
        DPDramaDetailConfig detailConfig = param.mDramaDetailConfig;
        // Any mode other than "common" is reported as "api"; detailConfig and its mode must be
        // non-null here, because they are read without checks.
        String modeType = detailConfig.mode.equals("common") ? "sdk" : "api";
        BLogAgent.build("my_history", CLIENT_SHOW, null, null)
                .putString("category_name", "my_history")
                .putString("position", "detail")
                .putString("req_id", drama.reqId)
                .putString("mode", "playlet")
                .putLong("skit_id", drama.id)
                .putInt("N_episode", detailConfig.freeSet)
                .putInt("M_episode", detailConfig.lockSet)
                .putLong("duration", duration)
                .putLong("max_duration", maxDuration)
                .putString("interface_type", modeType)
                .send();
        LG.d("drama history client show skitId = " + drama.id + ", duration = " + duration + ", maxDuration = " + maxDuration);
    }

    public static void enterPage(DPWidgetUserProfileParam param, boolean isMine, String pageName,
                                 Map<String, Object> params) {
        // isMine comes from DPHomePageFragment, which passes true only when the page was opened
        // from the draw fragment.
        String enterType = isMine ? "click_more_mine" : "click_others";
        BLogAgent.build(getCategory(param), ENTER_PAGE, param.mScene, params)
                .putString("enter_type", enterType)
                .putString("page_name", pageName)
                .send();
    }

    /**
     * Returns the draw channel for the scene, or the fixed "hotsoon_video_detail_draw" when the
     * lookup yields null or an empty string.
     */
    private static String getCategory(DPWidgetUserProfileParam param) {
        String category = CateHelper.drawChannel(param.mScene);
        if (TextUtils.isEmpty(category)) {
            category = "hotsoon_video_detail_draw";
        }
        return category;
    }

}

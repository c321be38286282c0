package com.bytedance.sdk.dp.core.util;

import android.text.TextUtils;

import com.bytedance.sdk.dp.core.business.budraw.DPDrawFragment;
import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.UserInfo;
import com.bytedance.sdk.dp.model.ev.BEFollow;

public class DPToolUtil {

    public static boolean isFollow(UserInfo userInfo) {
        return userInfo != null && userInfo.isFollow();
    }

    /**
     * Sets the feed's author followed or not, as the follow event says (the event is about that author).
     */
    public static void updateFeedByFollow(Feed feed, BEFollow event) {
        if (feed == null) {
            return;
        }
        UserInfo userInfo = feed.getUserInfo();
        if (userInfo != null && TextUtils.equals(userInfo.getUserId(), event == null ? null : event.getUserId())) {
            updateUserByFollow(userInfo, event);
        }
    }

    /**
     * A follow event's {@code create} is set when the user unfollowed; a failed request leaves the state as it was
     * before it.
     */
    public static void updateUserByFollow(UserInfo userInfo, BEFollow event) {
        if (userInfo == null || event == null) {
            return;
        }
        boolean followed = event.isSuccess() ? !event.isCreate() : event.isCreate();
        userInfo.setFollow(followed);
    }

    /**
     * Whether the slot is a native (self-rendered) one: only a native code id was given.
     */
    public static boolean isNativeAd(String adCodeId, String nativeAdCodeId) {
        return TextUtils.isEmpty(adCodeId) && !TextUtils.isEmpty(nativeAdCodeId);
    }

    /**
     * Whether a list (not a draw page) mixes its ads into the feed's items.
     */
    public static boolean isMixAdLogic() {
        return isMixAdLogic(DPDrawFragment.FROM_DEFAULT);
    }

    /**
     * Whether the draw page of this source mixes ads into its list.
     */
    public static boolean isMixAdLogic(int from) {
        return from != DPDrawFragment.FROM_LIVE_ENTRANCE;
    }

    /**
     * Whether the draw page of this source shows the red-packet entry (only the main draw feed).
     */
    public static boolean isShowRedPacket(int from) {
        return from == DPDrawFragment.FROM_DEFAULT && com.bytedance.sdk.dp.utils.service.ServiceManager.getInstance()
                .getService(com.bytedance.sdk.dp.service.red.IDPRedInnerService.class) != null;
    }

    public static boolean notCarry(int from) {
        return SettingData.getInstance().isNotCarry(from);
    }

    /**
     * Whether the news list of this category gets its ads mixed into the feed (as the other lists do).
     */
    public static boolean isNewsMixAdLogic(String category) {
        return isMixAdLogic();
    }
}

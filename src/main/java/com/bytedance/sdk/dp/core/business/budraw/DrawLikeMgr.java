/*
 * Handles like and unlike taps on a feed item with an optimistic update. The local like cache and
 * a like event change at once, then the server call runs; a failure rolls both back and shows a
 * retry toast. A per-group pending-request mark in LikeCache blocks a second request for the same
 * item until the first one answers. showToast lets callers report taps made while offline without
 * sending anything.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.content.Context;

import com.bytedance.sdk.dp.core.api.ApiManager;
import com.bytedance.sdk.dp.core.api.rsp.LikeRsp;
import com.bytedance.sdk.dp.core.util.LikeCache;
import com.bytedance.sdk.dp.core.util.ToastUtil;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.ev.BELike;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.NetworkUtils;

public class DrawLikeMgr {

    public static void addLike(Feed feed, String codeId) {
        doNetwork(true, feed, codeId);
    }

    public static void removeLike(Feed feed, String codeId) {
        doNetwork(false, feed, codeId);
    }

    public static boolean isLike(long id) {
        return LikeCache.inst().isLike(id);
    }

    public static boolean hasReq(long id) {
        return LikeCache.inst().hasLikeReq(id);
    }

    /**
     * Does nothing for a null feed, a group id of 0 or less, or an id whose request is still
     * pending. Repeated taps are therefore dropped until a callback clears the mark.
     */
    private static void doNetwork(boolean like, Feed feed, String codeId) {
        if (feed == null || feed.getGroupId() <= 0 || hasReq(feed.getGroupId())) {
            return;
        }
        // The pending mark is set before the cache change and the network call. Both callbacks
        // remove it, whether the call succeeds or fails.
        LikeCache.inst().addLikeReq(feed.getGroupId());
        if (like) {
            LikeCache.inst().addLike(feed.getGroupId());
        } else {
            LikeCache.inst().removeLike(feed.getGroupId());
        }
        // The event carries the feed's current digg count as the total, because the server call
        // has not answered yet.
        new BELike(feed)
                .setGroupId(feed.getGroupId())
                .setLike(like)
                .setTotal(feed.getDiggCount())
                .send();

        if (like) {
            ApiManager.getInstance().like(codeId, feed.getGroupId(), new IApiCallback<LikeRsp>() {
                @Override
                public void onApiSuccess(LikeRsp data) {
                    LikeCache.inst().removeLikeReq(feed.getGroupId());
                }

                @Override
                public void onApiFailure(int code, String message, LikeRsp data) {
                    // Undoes the optimistic like and sends an unlike event one lower. With a digg
                    // count of 10, the first event said 10 and this one says 9.
                    LikeCache.inst().removeLikeReq(feed.getGroupId());
                    LikeCache.inst().removeLike(feed.getGroupId());
                    toast(null, true);
                    new BELike(feed)
                            .setGroupId(feed.getGroupId())
                            .setLike(false)
                            .setTotal(feed.getDiggCount() - 1)
                            .send();
                }
            });
        } else {
            ApiManager.getInstance().unlike(codeId, feed.getGroupId(), new IApiCallback<LikeRsp>() {
                @Override
                public void onApiSuccess(LikeRsp data) {
                    LikeCache.inst().removeLikeReq(feed.getGroupId());
                }

                @Override
                public void onApiFailure(int code, String message, LikeRsp data) {
                    // Undoes the optimistic unlike and sends a like event one higher than the digg
                    // count. A count of 10 gives 11.
                    LikeCache.inst().removeLikeReq(feed.getGroupId());
                    LikeCache.inst().addLike(feed.getGroupId());
                    toast(null, false);
                    new BELike(feed)
                            .setGroupId(feed.getGroupId())
                            .setLike(true)
                            .setTotal(feed.getDiggCount() + 1)
                            .send();
                }
            });
        }
    }

    /**
     * While the network is active, returns false without any toast. When it is not, shows the
     * failure toast and returns true, so the caller knows the tap was already reported.
     */
    public static boolean showToast(Context context, boolean like) {
        if (NetworkUtils.isActive(InnerManager.getContext())) {
            return false;
        }
        toast(context, like);
        return true;
    }

    /**
     * Falls back to the app context when none is given. The same fixed message is shown for both
     * like and unlike.
     */
    private static void toast(Context context, boolean like) {
        if (context == null) {
            context = InnerManager.getContext();
        }
        String tips = "操作失败，请重试";
        ToastUtil.show(context, tips);
    }
}

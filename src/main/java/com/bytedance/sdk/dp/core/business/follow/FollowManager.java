/*
 * Keeps follow and unfollow actions for users consistent across the app. Each request marks the
 * user id as in flight, updates the shared FollowCache before the network call, then sends the
 * call through ApiManager. The callback clears the in-flight mark. On failure it undoes the cache
 * change, shows a failure toast or reports the status code, and flags the cached UserInfo with the
 * reverted follow state. Both outcomes post a BEFollow event with the user id and latest UserInfo,
 * and UserInfo objects from responses are kept in an id-keyed map so later events and callers can
 * read them.
 */
package com.bytedance.sdk.dp.core.business.follow;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.dp.core.api.ApiManager;
import com.bytedance.sdk.dp.core.api.req.FollowParams;
import com.bytedance.sdk.dp.core.api.rsp.FollowRsp;
import com.bytedance.sdk.dp.core.util.FollowCache;
import com.bytedance.sdk.dp.core.util.ToastUtil;
import com.bytedance.sdk.dp.model.Follow;
import com.bytedance.sdk.dp.model.UserInfo;
import com.bytedance.sdk.dp.model.ev.BEFollow;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.NetworkUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FollowManager {

    public static final int SOURCE_VIDEO = 92;
    public static final int SOURCE_PROFILE = 25;

    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile FollowManager sInstance;
    /**
     * User ids with a follow or unfollow call still pending; an entry is added before the call and
     * removed by either callback, so repeat requests for the same user are dropped meanwhile. A
     * concurrent map, so reads and writes need no external lock.
     */
    private final Map<String, Boolean> sRequestMap;
    /**
     * Latest UserInfo per user id, filled from responses; nothing here removes entries, so values
     * stay for the manager's lifetime.
     */
    private final Map<String, UserInfo> mUserMap;

    public static FollowManager getInstance() {
        if (sInstance == null) {
            synchronized (FollowManager.class) {
                // Second null check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (sInstance == null) {
                    sInstance = new FollowManager();
                }
            }
        }
        return sInstance;
    }

    private FollowManager() {
        sRequestMap = new ConcurrentHashMap<>();
        mUserMap = new ConcurrentHashMap<>();
    }

    public void saveUserInfo(UserInfo userInfo) {
        // Null info or info without an id is ignored, so the map never gets an empty key.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
            return;
        }
        mUserMap.put(userInfo.getUserId(), userInfo);
    }

    public UserInfo getUserInfo(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            return mUserMap.get(uid);
        }
        return null;
    }

    /**
     * Follow without a result callback. Example: two quick calls for user "u1": the first marks
     * "u1" in flight and sends the request; the second sees isHasReq true and returns until a
     * callback clears the mark. An empty userId is never marked, so such calls are never
     * deduplicated.
     */
    public void add(long groupId, String userId, int source, String category) {
        if (isHasReq(userId)) {
            return;
        }
        addReq(userId);
        // Cache is updated before the request so state reads follow at once; onApiFailure reverses
        // it.
        FollowCache.inst().add(userId);
        doNetwork(true, FollowParams.build()
                .setCategory(category)
                .setGroupId(groupId)
                .setUserId(userId)
                .setSource(source));
    }

    /**
     * Like the add above, but requestCallback receives the server code on success or the error
     * code on failure, and no toast is shown on failure.
     */
    public void add(long groupId, String userId, int source, String category,
                           RequestCallback requestCallback) {
        if (isHasReq(userId)) {
            return;
        }
        addReq(userId);
        FollowCache.inst().add(userId);
        doNetwork(true, FollowParams.build()
                .setCategory(category)
                .setGroupId(groupId)
                .setUserId(userId)
                .setSource(source), requestCallback);
    }

    public void remove(long groupId, String userId, int source, String category) {
        if (isHasReq(userId)) {
            return;
        }
        addReq(userId);
        // Cache entry is removed ahead of the request; a failed call adds the user back.
        FollowCache.inst().remove(userId);
        doNetwork(false, FollowParams.build()
                .setCategory(category)
                .setGroupId(groupId)
                .setUserId(userId)
                .setSource(source));
    }

    public boolean isFollowed(String userId) {
        return FollowCache.inst().isFollowed(userId);
    }

    /**
     * True only while a non-empty id has a call pending; an empty id always yields false.
     */
    public boolean isHasReq(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        Boolean has = sRequestMap.get(userId);
        return has != null && has;
    }

    public void addReq(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        sRequestMap.put(userId, true);
    }

    public void removeReq(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        sRequestMap.remove(userId);
    }

    /**
     * Path without a caller callback: failures are reported with a toast built from the
     * application context, since no Context is held.
     */
    private void doNetwork(final boolean isAdd, final FollowParams params) {
        ApiManager.follow(isAdd, params, new IApiCallback<FollowRsp>() {
            @Override
            public void onApiSuccess(FollowRsp response) {
                // Cleared first so the same user can be requested again as soon as any response
                // arrives.
                removeReq(params.mUserId);
                Follow follow = response.getData();
                saveUserInfo(follow.getUserInfo());
                new BEFollow()
                        .setSuccess(true)
                        .setCreate(!isAdd)
                        .setUserId(params.mUserId)
                        .setUserInfo(getUserInfo(params.mUserId))
                        .send();
            }

            @Override
            public void onApiFailure(int code, String msg, FollowRsp response) {
                removeReq(params.mUserId);
                // Roll back the cache change made by add or remove before the request.
                if (isAdd) {
                    FollowCache.inst().remove(params.mUserId);
                } else {
                    FollowCache.inst().add(params.mUserId);
                }
                toast(null, isAdd);
                // Prefer user info from the failure response, else the cached copy; it is then
                // flagged with the reverted state (not followed after a failed follow, followed
                // after a failed unfollow) and stored back.
                UserInfo userInfo = null;
                if (response != null && response.getData() != null) {
                    userInfo = response.getData().getUserInfo();
                }
                if (userInfo == null) {
                    userInfo = getUserInfo(params.mUserId);
                }
                if (userInfo != null) {
                    userInfo.setFollow(!isAdd);
                }
                saveUserInfo(userInfo);
                new BEFollow()
                        .setSuccess(false)
                        .setCreate(!isAdd)
                        .setUserId(params.mUserId)
                        .setUserInfo(userInfo)
                        .send();
            }
        });
    }

    private void doNetwork(final boolean isAdd, final FollowParams params,
                           final RequestCallback callback) {
        ApiManager.follow(isAdd, params, new IApiCallback<FollowRsp>() {
            @Override
            public void onApiSuccess(FollowRsp response) {
                removeReq(params.mUserId);
                Follow follow = response.getData();
                saveUserInfo(follow.getUserInfo());
                // The caller gets the server code before the event is posted.
                if (callback != null) {
                    callback.callback(response.getCode());
                }
                // Cached info is flagged with the new state: followed after add, not followed
                // after remove.
                UserInfo userInfo = getUserInfo(params.mUserId);
                if (userInfo != null) {
                    userInfo.setFollow(isAdd);
                }
                new BEFollow()
                        .setSuccess(true)
                        .setCreate(!isAdd)
                        .setUserId(params.mUserId)
                        .setUserInfo(userInfo)
                        .send();
            }

            @Override
            public void onApiFailure(int code, String msg, FollowRsp response) {
                removeReq(params.mUserId);
                if (isAdd) {
                    FollowCache.inst().remove(params.mUserId);
                } else {
                    FollowCache.inst().add(params.mUserId);
                }
                if (code == Follow.STATUS_BLOCK) {
                    if (callback != null) {
                        callback.callback(Follow.STATUS_BLOCK);
                    }
                } else {
                    if (callback != null) {
                        callback.callback(code);
                    }
                }
                UserInfo userInfo = null;
                if (response != null && response.getData() != null) {
                    userInfo = response.getData().getUserInfo();
                }
                if (userInfo == null) {
                    userInfo = getUserInfo(params.mUserId);
                }
                if (userInfo != null) {
                    userInfo.setFollow(!isAdd);
                }
                saveUserInfo(userInfo);
                new BEFollow()
                        .setSuccess(false)
                        .setCreate(!isAdd)
                        .setUserId(params.mUserId)
                        .setUserInfo(userInfo)
                        .send();
            }
        });
    }

    /**
     * Shows the matching failure toast only when the network is not active; returns true if a
     * toast was shown, false otherwise.
     */
    public boolean showToast(Context context, boolean add) {
        if (NetworkUtils.isActive(InnerManager.getContext())) {
            return false;
        }
        toast(context, add);
        return true;
    }

    private void toast(Context context, boolean add) {
        // Message depends only on whether the failed action was a follow or an unfollow.
        String msg = add ? "关注失败，请重试" : "取关失败，请重试";
        // A null context falls back to the application context.
        ToastUtil.show(context == null ? InnerManager.getContext() : context, msg);
    }

}

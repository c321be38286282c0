/*
 * Carries the target of a follow or unfollow request. Instances come only from build(), setters
 * chain, and FollowApi.buildParams reads the public fields directly.
 */
package com.bytedance.sdk.dp.core.api.req;

/**
 * 关注，取关请求参数
 */
public class FollowParams {
    /**
     * Defaults to 0, which keeps from_gid out of the request; mSource likewise defaults to 0 and
     * is sent as "0".
     */
    public long mGroupId;
    public String mUserId;
    public int mSource;
    public String mCategory;

    public static FollowParams build() {
        return new FollowParams();
    }

    private FollowParams() {

    }

    public FollowParams setGroupId(long groupId) {
        this.mGroupId = groupId;
        return this;
    }

    public FollowParams setUserId(String userId) {
        this.mUserId = userId;
        return this;
    }

    public FollowParams setSource(int source) {
        this.mSource = source;
        return this;
    }

    public FollowParams setCategory(String category) {
        this.mCategory = category;
        return this;
    }
}

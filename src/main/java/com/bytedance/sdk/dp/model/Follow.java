/*
 * Holds the result of a follow or unfollow request: a numeric status, the target user id and info,
 * a create flag and a description. isOk compares the status with STATUS_OK, and the other
 * constants are error codes to compare against getStatus.
 */
package com.bytedance.sdk.dp.model;

/**
 * UserInfo 关注结果
 */
public class Follow {

    /**
     * These codes are long while mStatus is int, so comparisons widen the int; STATUS_BLOCK is the
     * only one declared as int.
     */
    public static final long STATUS_OK = 0;
    public static final long STATUS_ERR_SYSTEM = -2;
    //参数错误：uid不合法
    public static final long STATUS_ERR_PARAM = 3;
    //重复关注
    public static final long STATUS_ERR_REPEAT_FOLLOW = 4;
    // 重复取消关注
    public static final long STATUS_ERR_REPEAT_UNFOLLOW = 5;
    // 操作者UID非法
    public static final long STATUS_ERR_UID = 6;
    // 用户被屏蔽
    public static final int STATUS_BLOCK = 11;

    /**
     * Defaults to 0, which equals STATUS_OK, so a new Follow reports isOk true until setStatus
     * changes it.
     */
    private int mStatus;
    private String mUserId;
    private UserInfo mUserInfo;
    private boolean mCreate;
    private String mDescription;

    public boolean isOk() {
        return mStatus == STATUS_OK;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public boolean isCreate() {
        return mCreate;
    }

    public void setCreate(boolean create) {
        mCreate = create;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }
}

/*
 * Event describing a follow action: whether it succeeded, a create flag, the user id and optional
 * user info. Setters return this so they can be chained, and any field left unset reads as false
 * or null.
 */
package com.bytedance.sdk.dp.model.ev;

import com.bytedance.sdk.dp.model.UserInfo;
import com.bytedance.sdk.dp.utils.bus.BusEvent;

public class BEFollow extends BusEvent {

    private boolean mIsSuccess;
    /**
     * Independent of mIsSuccess; the two flags are set and read separately, so every combination
     * is possible.
     */
    private boolean mCreate;
    private String mUserId;
    private UserInfo mUserInfo;

    public BEFollow setSuccess(boolean success) {
        mIsSuccess = success;
        return this;
    }

    public BEFollow setUserId(String userId) {
        mUserId = userId;
        return this;
    }

    public BEFollow setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        return this;
    }

    public BEFollow setCreate(boolean create) {
        mCreate = create;
        return this;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }

    public boolean isCreate() {
        return mCreate;
    }

    public String getUserId() {
        return mUserId;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }
}

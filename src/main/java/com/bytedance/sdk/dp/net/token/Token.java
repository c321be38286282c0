/*
 * Mutable holder for an access token, its expires_in value, the user id and an integer user type.
 */
package com.bytedance.sdk.dp.net.token;

public class Token {

    private String mToken;
    /**
     * Holds expires_in exactly as received; TokenHelper multiplies it by 1000 and adds it to the
     * current time.
     */
    private long mExpire;
    private String mUserId;
    private int mUserType;

    public Token(String token, long expire, String userId, int type) {
        mToken = token;
        mExpire = expire;
        mUserId = userId;
        mUserType = type;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }

    public long getExpire() {
        return mExpire;
    }

    public void setExpire(long mExpire) {
        this.mExpire = mExpire;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public int getUserType() {
        return mUserType;
    }

    public void setUserType(int mUserType) {
        this.mUserType = mUserType;
    }
}

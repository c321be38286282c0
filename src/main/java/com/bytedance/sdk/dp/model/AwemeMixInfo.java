/*
 * A mutable holder for a mix's id, name, cursor, total, user id and creation time. Getters return
 * exactly what the setters stored, and unset fields read as 0 or null.
 */
package com.bytedance.sdk.dp.model;

public class AwemeMixInfo {
    private long mMixId;
    private String mMixName;
    /**
     * The cursor and total are separate ints that are not checked against each other, so a cursor
     * larger than the total is stored as given.
     */
    private int mCursor;
    private int mTotal;
    private long mUserId;
    private long mCreateTime;

    public long getMixId() {
        return mMixId;
    }

    public void setMixId(long mixId) {
        mMixId = mixId;
    }

    public String getMixName() {
        return mMixName;
    }

    public void setMixName(String mixName) {
        mMixName = mixName;
    }

    public int getCursor() {
        return mCursor;
    }

    public void setCursor(int cursor) {
        mCursor = cursor;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    public long getUserId() {
        return mUserId;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }
}

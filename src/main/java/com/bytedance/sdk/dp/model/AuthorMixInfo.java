/*
 * A mutable holder for a mix's id, name and total; fields stay 0 or null until their setters are
 * called, and no setter validates its input.
 */
package com.bytedance.sdk.dp.model;

public class AuthorMixInfo {
    private long mMixId;
    private String mMixName;
    private int mMixTotal;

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

    public int getMixTotal() {
        return mMixTotal;
    }

    public void setMixTotal(int mixTotal) {
        mMixTotal = mixTotal;
    }
}

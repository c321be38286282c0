/*
 * A mutable holder pairing an int count with a tip string, with no validation in either setter.
 */
package com.bytedance.sdk.dp.model;

public class ArticleTip {
    private int mCount;
    private String mTip;

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public String getTip() {
        return mTip;
    }

    public void setTip(String tip) {
        mTip = tip;
    }
}

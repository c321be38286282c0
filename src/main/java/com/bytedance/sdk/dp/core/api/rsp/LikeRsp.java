/*
 * Object-typed BaseRsp that holds an action string and two like counters as plain fields. The
 * class only stores them, so action stays null and both counts stay 0 until their setters run.
 */
package com.bytedance.sdk.dp.core.api.rsp;

import com.bytedance.sdk.dp.net.api.BaseRsp;

public class LikeRsp extends BaseRsp<Object> {

    private String mAction;
    private int mLikeCount;
    private int mUnLikeCount;

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public int getLikeCount() {
        return mLikeCount;
    }

    public void setLikeCount(int likeCount) {
        mLikeCount = likeCount;
    }

    public int getUnLikeCount() {
        return mUnLikeCount;
    }

    public void setUnLikeCount(int unLikeCount) {
        mUnLikeCount = unLikeCount;
    }
}

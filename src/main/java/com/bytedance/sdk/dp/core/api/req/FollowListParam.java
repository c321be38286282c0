/*
 * Holds the paging and ordering options for the follow-list request. Setters return this so calls
 * can be chained, and FollowApi.createFollowListRequestParam reads the values through the getters.
 */
package com.bytedance.sdk.dp.core.api.req;

public class FollowListParam {
    /**
     * Left at 0, the request still asks for 1 item, because FollowApi clamps the count.
     */
    private  int mCount;
    private  int mLastCursor;
    private String mOrderMethod;
    private String mScene;

    public FollowListParam(){

    }

    public int getCount() {
        return mCount;
    }

    public FollowListParam setCount(int count) {
        this.mCount = count;
        return this;
    }

    public int getLastCursor() {
        return mLastCursor;
    }

    public FollowListParam setLastCursor(int lastCursor) {
        this.mLastCursor = lastCursor;
        return this;
    }

    public String getOrderMethod() {
        return mOrderMethod;
    }

    public FollowListParam setOrderMethod(String orderMethod) {
        this.mOrderMethod = orderMethod;
        return this;
    }

    public String getScene() {
        return mScene;
    }

    public FollowListParam setScene(String scene) {
        this.mScene = scene;
        return this;
    }
}

/*
 * Event for a like change on a feed: the feed is fixed at construction, while the group id, like
 * flag and total are filled by chained setters.
 */
package com.bytedance.sdk.dp.model.ev;

import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.bus.BusEvent;

public class BELike extends BusEvent {

    /**
     * Final, so the feed cannot be replaced after construction, though it is null if null was
     * passed in.
     */
    private final Feed mFeed;

    private long mGroupId;
    private boolean mIsLike;
    private int mTotal;

    public BELike(Feed feed) {
        this.mFeed = feed;
    }

    public BELike setGroupId(long groupId) {
        mGroupId = groupId;
        return this;
    }

    public BELike setLike(boolean like) {
        mIsLike = like;
        return this;
    }

    public BELike setTotal(int total) {
        mTotal = total;
        return this;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public boolean isLike() {
        return mIsLike;
    }

    public int getTotal() {
        return mTotal;
    }

    public Feed getFeed() {
        return mFeed;
    }
}

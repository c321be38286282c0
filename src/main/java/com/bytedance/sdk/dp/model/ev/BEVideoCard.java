/*
 * Event carrying one feed, created through build() and set through a chained setter; the feed is
 * null until setFeed runs.
 */
package com.bytedance.sdk.dp.model.ev;

import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.bus.BusEvent;

public final class BEVideoCard extends BusEvent {

    private Feed mFeed;

    public static BEVideoCard build() {
        return new BEVideoCard();
    }

    private BEVideoCard() {

    }

    public Feed getFeed() {
        return mFeed;
    }

    public BEVideoCard setFeed(Feed feed) {
        this.mFeed = feed;
        return this;
    }

}

package com.bytedance.sdk.dp.core.business.budraw;

import com.bytedance.sdk.dp.model.Feed;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos kept from earlier feeds (see {@link DrawPreload}), played while the network is too weak for a
 * request.
 */
public class DrawPreload2 {
    private static final int MAX = 5;

    private final List<Feed> mFeeds = new ArrayList<>();

    private DrawPreload2() {
    }

    public static DrawPreload2 getInstance() {
        return Holder.INSTANCE;
    }

    synchronized void add(Feed feed) {
        if (feed == null) {
            return;
        }
        remove(feed);
        mFeeds.add(feed);
        while (mFeeds.size() > MAX) {
            mFeeds.remove(0);
        }
    }

    public synchronized List<Feed> getFeedList() {
        return new ArrayList<>(mFeeds);
    }

    public synchronized void remove(Feed feed) {
        if (feed == null) {
            return;
        }
        for (int i = mFeeds.size() - 1; i >= 0; i--) {
            if (mFeeds.get(i).getGroupId() == feed.getGroupId()) {
                mFeeds.remove(i);
            }
        }
    }

    private static class Holder {
        static final DrawPreload2 INSTANCE = new DrawPreload2();
    }
}

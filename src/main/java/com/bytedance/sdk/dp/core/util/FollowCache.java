package com.bytedance.sdk.dp.core.util;

import java.util.HashSet;
import java.util.Set;

/**
 * The authors the user followed in this run, by user id.
 */
public class FollowCache {
    private final Set<String> mFollowed = new HashSet<>();

    private FollowCache() {
    }

    public static FollowCache inst() {
        return Holder.INSTANCE;
    }

    public synchronized boolean isFollowed(String userId) {
        return userId != null && mFollowed.contains(userId);
    }

    public synchronized void add(String userId) {
        if (userId != null) {
            mFollowed.add(userId);
        }
    }

    public synchronized void remove(String userId) {
        mFollowed.remove(userId);
    }

    private static class Holder {
        static final FollowCache INSTANCE = new FollowCache();
    }
}

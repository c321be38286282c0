package com.bytedance.sdk.dp.core.util;

import java.util.HashSet;
import java.util.Set;

/**
 * What the user did to items in this run, by group id: liked, favoured, read, and the like requests under way.
 */
public class LikeCache {
    private final Set<Long> mLikes = new HashSet<>();
    private final Set<Long> mFavors = new HashSet<>();
    private final Set<Long> mReads = new HashSet<>();
    private final Set<Long> mLikeReqs = new HashSet<>();

    private LikeCache() {
    }

    public static LikeCache inst() {
        return Holder.INSTANCE;
    }

    public synchronized boolean isLike(long groupId) {
        return mLikes.contains(groupId);
    }

    public synchronized void addLike(long groupId) {
        mLikes.add(groupId);
    }

    public synchronized void removeLike(long groupId) {
        mLikes.remove(groupId);
    }

    public synchronized boolean isFavor(long groupId) {
        return mFavors.contains(groupId);
    }

    public synchronized void addFavor(long groupId) {
        mFavors.add(groupId);
    }

    public synchronized void removeFavor(long groupId) {
        mFavors.remove(groupId);
    }

    public synchronized boolean isRead(long groupId) {
        return mReads.contains(groupId);
    }

    public synchronized void addRead(long groupId) {
        mReads.add(groupId);
    }

    public synchronized boolean hasLikeReq(long groupId) {
        return mLikeReqs.contains(groupId);
    }

    public synchronized void addLikeReq(long groupId) {
        mLikeReqs.add(groupId);
    }

    public synchronized void removeLikeReq(long groupId) {
        mLikeReqs.remove(groupId);
    }

    private static class Holder {
        static final LikeCache INSTANCE = new LikeCache();
    }
}

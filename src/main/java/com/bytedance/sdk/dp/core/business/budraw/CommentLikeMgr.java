package com.bytedance.sdk.dp.core.business.budraw;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The comments the user liked, per video, for the comment page to show as liked when it opens again.
 */
public class CommentLikeMgr {
    private final Map<String, Set<String>> mLikes = new ConcurrentHashMap<>();

    public static CommentLikeMgr getInstance() {
        return InnerHolder.instance;
    }

    public synchronized void change(String groupId, String commentId, boolean liked) {
        if (groupId == null || commentId == null) {
            return;
        }
        Set<String> set = mLikes.get(groupId);
        if (set == null) {
            set = new LinkedHashSet<>();
            mLikes.put(groupId, set);
        }
        if (liked) {
            set.add(commentId);
        } else {
            set.remove(commentId);
        }
    }

    public synchronized List<String> getLikeList(String groupId) {
        Set<String> set = groupId == null ? null : mLikes.get(groupId);
        return set == null ? null : new ArrayList<>(set);
    }

    private static class InnerHolder {
        private static final CommentLikeMgr instance = new CommentLikeMgr();
    }
}

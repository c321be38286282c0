/*
 * Carries the settings for opening an inner draw feed: the feeds to show, where it was opened
 * from, ad slot ids, positions, and author or mix details. Callers get an instance from obtain()
 * and chain the setters, each of which returns the same object. Readers then take the values
 * straight from the public fields.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import com.bytedance.sdk.dp.model.Feed;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DrawInnerParam {
    public List<Feed> mFeeds;
    public int mFrom;
    public String mAdCodeId;
    public String mNativeAdCodeId;
    public int mVideoCardPos;
    public String mThirdScene;
    public Map<String, Object> mCommonParams;
    public String mAuthorId;
    public int mAuthorPosition;
    public int mFavouriteVideoPosition;
    public int mFavouriteVideoOffset;
    /**
     * The mix fields start at -1 or an empty name rather than Java's zero and null defaults. Every
     * other field starts at 0 or null until its setter runs.
     */
    public long mMixId = -1L;
    public int mMixTotal = -1;
    public String mMixName = "";
    public int mMixFrom = -1;
    public Feed mAuthorFeed = null;

    private DrawInnerParam() {
    }

    /**
     * This is the only way to create an instance, since the constructor is private. Each call
     * returns a new object holding the defaults above.
     */
    public static DrawInnerParam obtain() {
        return new DrawInnerParam();
    }

    /**
     * Replaces any earlier feeds with just this one, creating the list on first use. A null feed
     * is ignored and leaves the current list as it was.
     */
    public DrawInnerParam addFeed(Feed feed) {
        if (feed == null) {
            return this;
        }

        if (mFeeds == null) {
            mFeeds = new LinkedList<>();
        }

        mFeeds.clear();
        mFeeds.add(feed);
        return this;
    }

    /**
     * Copies the given elements into this object's own list, so later changes to the caller's list
     * are not seen here. An empty list clears the feeds, and a null list changes nothing.
     */
    public DrawInnerParam addFeedList(List<Feed> list) {
        if (list == null) {
            return this;
        }

        if (mFeeds == null) {
            mFeeds = new LinkedList<>();
        }

        mFeeds.clear();
        mFeeds.addAll(list);
        return this;
    }

    public DrawInnerParam from(int from) {
        this.mFrom = from;
        return this;
    }

    public DrawInnerParam adCodeId(String adCodeId) {
        this.mAdCodeId = adCodeId;
        return this;
    }

    public DrawInnerParam nativeAdCodeId(String adCodeId) {
        this.mNativeAdCodeId = adCodeId;
        return this;
    }

    /**
     * True only when at least one feed is set; false both for a list that was never created and
     * for an emptied one.
     */
    public boolean hasFeed() {
        return mFeeds != null && !mFeeds.isEmpty();
    }

    public DrawInnerParam videoCardPos(int videoCardPos) {
        this.mVideoCardPos = videoCardPos;
        return this;
    }

    public DrawInnerParam thirdScene(String scene) {
        this.mThirdScene = scene;
        return this;
    }

    /**
     * Keeps the caller's map itself, so changes made to that map later also show up here.
     */
    public DrawInnerParam commonParams(Map<String, Object> mCommonParams) {
        this.mCommonParams = mCommonParams;
        return this;
    }

    public DrawInnerParam authorId(String authorId) {
        this.mAuthorId = authorId;
        return this;
    }

    public DrawInnerParam authorPosition(int authorPosition) {
        this.mAuthorPosition = authorPosition;
        return this;
    }

    public DrawInnerParam favouriteVideoPosition(int favouriteVideoPosition) {
        this.mFavouriteVideoPosition = favouriteVideoPosition;
        return this;
    }

    public DrawInnerParam favouriteVideoOffset(int favouriteVideoOffset) {
        this.mFavouriteVideoOffset = favouriteVideoOffset;
        return this;
    }

    public DrawInnerParam mixId(long mixId) {
        this.mMixId = mixId;
        return this;
    }

    public DrawInnerParam mixTotal(int mixTotal) {
        this.mMixTotal = mixTotal;
        return this;
    }

    public DrawInnerParam mixName(String mixName) {
        this.mMixName = mixName;
        return this;
    }

    public DrawInnerParam mixFrom(int mixFrom) {
        this.mMixFrom = mixFrom;
        return this;
    }

    public DrawInnerParam authorFeed(Feed feed) {
        this.mAuthorFeed = feed;
        return this;
    }
}

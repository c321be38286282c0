package com.bytedance.sdk.dp.core.api.req;

import java.util.HashMap;
import java.util.Map;

/**
 * What a feed request asks for.
 */
public class FeedReqParams {
    public String mCategory;
    public String mScene;
    public String mThirdScene;
    public String mRequestType;
    public String mAdToken;
    public int mArticleLevel;
    public String mAuthorId;
    public boolean mFromAuthor;
    public long mBehotTime;
    public int mPlatformSource;
    public String mPushGroupId;
    public int mRefreshCounter;
    public int mWidth;
    public int mHeight;
    public final Map<String, String> mExtra = new HashMap<>();

    private FeedReqParams() {
    }

    public static FeedReqParams build() {
        return new FeedReqParams();
    }

    public FeedReqParams category(String category) {
        mCategory = category;
        return this;
    }

    public FeedReqParams scene(String scene) {
        mScene = scene;
        return this;
    }

    public FeedReqParams thirdScene(String thirdScene) {
        mThirdScene = thirdScene;
        return this;
    }

    /**
     * @param requestType "open" (first load), "refresh" or "loadmore"
     */
    public FeedReqParams requestType(String requestType) {
        mRequestType = requestType;
        return this;
    }

    public FeedReqParams adToken(String adToken) {
        mAdToken = adToken;
        return this;
    }

    public FeedReqParams articleLevel(int articleLevel) {
        mArticleLevel = articleLevel;
        return this;
    }

    public FeedReqParams authorId(String authorId) {
        mAuthorId = authorId;
        return this;
    }

    public FeedReqParams fromAuthor(boolean fromAuthor) {
        mFromAuthor = fromAuthor;
        return this;
    }

    public FeedReqParams behotTime(long behotTime) {
        mBehotTime = behotTime;
        return this;
    }

    public FeedReqParams platformSource(int platformSource) {
        mPlatformSource = platformSource;
        return this;
    }

    public FeedReqParams pushGroupId(String pushGroupId) {
        mPushGroupId = pushGroupId;
        return this;
    }

    public FeedReqParams refreshCounter(int refreshCounter) {
        mRefreshCounter = refreshCounter;
        return this;
    }

    public FeedReqParams width(int width) {
        mWidth = width;
        return this;
    }

    public FeedReqParams height(int height) {
        mHeight = height;
        return this;
    }

    public FeedReqParams put(String key, String value) {
        if (key != null && value != null) {
            mExtra.put(key, value);
        }
        return this;
    }
}

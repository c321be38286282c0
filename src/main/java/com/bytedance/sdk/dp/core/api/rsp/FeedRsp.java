package com.bytedance.sdk.dp.core.api.rsp;

import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.net.api.BaseRsp;

import java.util.List;

public class FeedRsp extends BaseRsp<List<Feed>> {
    private String mOriginal;
    private boolean mHasMore;
    private int mWorksCount;

    public boolean isEmpty() {
        return getData() == null || getData().isEmpty();
    }

    /**
     * The response body as the server sent it.
     */
    public String getOriginal() {
        return mOriginal;
    }

    public void setOriginal(String original) {
        mOriginal = original;
    }

    public boolean isHasMore() {
        return mHasMore;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    /**
     * The author's count of works, for an author's feed.
     */
    public int getWorksCount() {
        return mWorksCount;
    }

    public void setWorksCount(int worksCount) {
        mWorksCount = worksCount;
    }
}

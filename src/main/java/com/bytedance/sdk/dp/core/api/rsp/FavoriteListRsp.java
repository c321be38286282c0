package com.bytedance.sdk.dp.core.api.rsp;

import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.net.api.BaseRsp;

import java.util.List;

public class FavoriteListRsp extends BaseRsp<List<Feed>> {
    private int mOffset;
    private boolean mHasMore;

    /**
     * Where the next page starts.
     */
    public int getOffset() {
        return mOffset;
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public boolean isHasMore() {
        return mHasMore;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }
}

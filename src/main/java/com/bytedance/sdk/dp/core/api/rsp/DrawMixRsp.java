package com.bytedance.sdk.dp.core.api.rsp;

import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.net.api.BaseRsp;

import java.util.List;

public class DrawMixRsp extends BaseRsp<List<Feed>> {
    private int mTotal;
    private int mCursor;
    private boolean mHasMore;

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    public int getCursor() {
        return mCursor;
    }

    public void setCursor(int cursor) {
        mCursor = cursor;
    }

    public boolean isHasMore() {
        return mHasMore;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }
}

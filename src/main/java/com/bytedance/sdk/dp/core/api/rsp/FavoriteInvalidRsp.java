/*
 * Object-typed BaseRsp that carries failed group ids and two separate counters. The id list is
 * created on the first add, so it stays null until then.
 */
package com.bytedance.sdk.dp.core.api.rsp;

import com.bytedance.sdk.dp.net.api.BaseRsp;

import java.util.ArrayList;
import java.util.List;

public class FavoriteInvalidRsp extends BaseRsp<Object> {

    private List<Long> mFailGroupId;
    private int mFailCount;
    private int mCleanCount;

    public List<Long> getFailGroupId() {
        return mFailGroupId;
    }

    /**
     * Appends without removing duplicates, so adding 7 twice yields [7, 7].
     */
    public void addFailGroupId(Long l) {
        if (mFailGroupId == null) {
            mFailGroupId = new ArrayList<>();
        }
        mFailGroupId.add(l);
    }

    public int getFailCount() {
        return mFailCount;
    }

    public void setFailCount(int failCount) {
        mFailCount = failCount;
    }

    public int getCleanCount() {
        return mCleanCount;
    }

    public void setCleanCount(int cleanCount) {
        mCleanCount = cleanCount;
    }
}

/*
 * Event pairing a group id with a favor flag, filled through chained setters; unset fields read as
 * 0 and false.
 */
package com.bytedance.sdk.dp.model.ev;

import com.bytedance.sdk.dp.utils.bus.BusEvent;

public class BEFavor extends BusEvent {

    private long mGroupId;
    private boolean mIsFavor;

    public BEFavor setGroupId(long groupId) {
        mGroupId = groupId;
        return this;
    }

    public BEFavor setFavor(boolean favor) {
        mIsFavor = favor;
        return this;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public boolean isFavor() {
        return mIsFavor;
    }
}

/*
 * Event pairing a group id with a comment count, both public and set by the constructor.
 */
package com.bytedance.sdk.dp.model.ev;

import com.bytedance.sdk.dp.utils.bus.BusEvent;

public class BECommentUpdate extends BusEvent {
    public BECommentUpdate(long groupId, int count) {
        this.groupId = groupId;
        this.commentCount = count;
    }

    public long groupId;
    public int commentCount;
}

/*
 * Event exposing an author id and a blocked flag as public fields.
 */
package com.bytedance.sdk.dp.model.ev;

import com.bytedance.sdk.dp.utils.bus.BusEvent;

public class BEAuthorRelationEvent extends BusEvent {
    public boolean mIsBlocked;
    public String mAuthorId;
}

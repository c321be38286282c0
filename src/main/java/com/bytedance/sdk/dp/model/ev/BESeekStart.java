/*
 * Event holding a start flag, false until setStart is called; the setter returns this for
 * chaining.
 */
package com.bytedance.sdk.dp.model.ev;

import com.bytedance.sdk.dp.utils.bus.BusEvent;

public class BESeekStart extends BusEvent {

    private boolean mIsStart;

    public boolean isStart() {
        return mIsStart;
    }

    public BESeekStart setStart(boolean start) {
        mIsStart = start;
        return this;
    }
}

/*
 * Event with a type code that cannot change; buildDraw() is the only factory and always uses type
 * 1.
 */
package com.bytedance.sdk.dp.model.ev;

import com.bytedance.sdk.dp.utils.bus.BusEvent;

public class BERedTaskClose extends BusEvent {

    private final int mType;

    public static BERedTaskClose buildDraw() {
        return new BERedTaskClose(1);
    }

    private BERedTaskClose(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }
}

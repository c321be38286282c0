/*
 * Event carrying one integer personal recommendation value, set in the constructor and changeable
 * through the setter.
 */
package com.bytedance.sdk.dp.model.ev;

import com.bytedance.sdk.dp.utils.bus.BusEvent;

public class BEPersonalRec extends BusEvent {

    private int mPersonalRec;

    public BEPersonalRec(int personalRec) {
        this.mPersonalRec = personalRec;
    }

    public int getPersonalRec() {
        return mPersonalRec;
    }

    public void setPersonalRec(int personalRec) {
        this.mPersonalRec = personalRec;
    }
}

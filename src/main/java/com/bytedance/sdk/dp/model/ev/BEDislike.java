/*
 * Event naming a removed feed and a substitute feed; either one stays null if its setter is never
 * called.
 */
package com.bytedance.sdk.dp.model.ev;

import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.bus.BusEvent;

public class BEDislike extends BusEvent {
    private Feed removed;
    private Feed substitute;

    public void setRemoved(Feed removed) {
        this.removed = removed;
    }
    public void setSubstitute(Feed substitute) {
        this.substitute = substitute;
    }
    public Feed getRemoved() {
        return removed;
    }
    public Feed getSubstitute() {
        return substitute;
    }
}

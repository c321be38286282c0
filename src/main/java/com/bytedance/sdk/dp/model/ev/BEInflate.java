/*
 * Event carrying one inflated feed, given either through the constructor or the setter; with the
 * no-arg constructor it stays null until set.
 */
package com.bytedance.sdk.dp.model.ev;

import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.bus.BusEvent;

public class BEInflate extends BusEvent {

    private Feed inflated;

    public BEInflate() {
    }

    public BEInflate(Feed inflated) {
        this.inflated = inflated;
    }

    public void setInflated(Feed inflated) {
        this.inflated = inflated;
    }

    public Feed getInflated() {
        return inflated;
    }
}

/*
 * Event recording which counter change happened, picked from four enum values and set through the
 * chained event() method.
 */
package com.bytedance.sdk.dp.model.ev;

import com.bytedance.sdk.dp.utils.bus.BusEvent;

/**
 * 更新红点展示的计数
 */
public class BEUpdateCountEvent extends BusEvent {
    /**
     * Null until event() is called, so code calling getEvent() must handle null.
     */
    private Event event = null;

    private BEUpdateCountEvent() {

    }

    public static BEUpdateCountEvent get() {
        return new BEUpdateCountEvent();
    }

    public BEUpdateCountEvent event(Event event) {
        this.event = event;
        return this;
    }

    public Event getEvent() {
        return event;
    }

    public enum Event {
        LIKE,
        UN_LIKE,
        FOLLOW,
        UN_FOLLOW
    }

}

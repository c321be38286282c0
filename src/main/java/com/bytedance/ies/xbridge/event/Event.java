package com.bytedance.ies.xbridge.event;

import com.bytedance.ies.xbridge.XReadableMap;

public class Event {
    private final String eventName;
    private final long timestamp;
    private final XReadableMap params;

    public Event(String eventName, long timestamp, XReadableMap params) {
        this.eventName = eventName;
        this.timestamp = timestamp;
        this.params = params;
    }

    public String getEventName() {
        return eventName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public XReadableMap getParams() {
        return params;
    }
}

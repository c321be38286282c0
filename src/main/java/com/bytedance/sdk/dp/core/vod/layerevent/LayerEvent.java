package com.bytedance.sdk.dp.core.vod.layerevent;

/**
 * An event between a player view, its layers and its host: 31 entered full screen, 32 left it,
 * 5001 asks to leave full screen.
 */
public class LayerEvent {
    public static final int FULL_SCREEN_ENTERED = 31;
    public static final int FULL_SCREEN_LEFT = 32;
    public static final int EXIT_FULL_SCREEN = 5001;

    private final int mEventId;

    private LayerEvent(int eventId) {
        mEventId = eventId;
    }

    public static LayerEvent build(int eventId) {
        return new LayerEvent(eventId);
    }

    public int getEventId() {
        return mEventId;
    }
}

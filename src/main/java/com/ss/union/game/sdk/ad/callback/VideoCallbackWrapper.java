package com.ss.union.game.sdk.ad.callback;

public class VideoCallbackWrapper extends CallbackWrapper<Object> {
    public VideoCallbackWrapper(Object ad) {
        super(ad);
    }
}

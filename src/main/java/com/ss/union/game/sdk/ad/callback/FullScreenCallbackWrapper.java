package com.ss.union.game.sdk.ad.callback;

public class FullScreenCallbackWrapper extends CallbackWrapper<Object> {
    public FullScreenCallbackWrapper(Object ad) {
        super(ad);
    }
}

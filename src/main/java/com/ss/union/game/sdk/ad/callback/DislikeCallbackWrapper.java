package com.ss.union.game.sdk.ad.callback;

public class DislikeCallbackWrapper extends CallbackWrapper<Object> {
    public DislikeCallbackWrapper(Object ad) {
        super(ad);
    }
}

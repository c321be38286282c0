package com.ss.union.game.sdk.ad.callback;

public class NativeCallbackWrapper extends CallbackWrapper<Object> {
    public NativeCallbackWrapper(Object ad) {
        super(ad);
    }
}

package com.ss.union.game.sdk.ad.proxy;

import com.ss.union.game.sdk.ad.callback.CallbackWrapper;

public class SplashInteractionProxy extends CallbackWrapper<Object> {
    public SplashInteractionProxy(Object ad) {
        super(ad);
    }
}

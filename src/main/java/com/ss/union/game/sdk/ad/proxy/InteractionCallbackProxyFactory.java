package com.ss.union.game.sdk.ad.proxy;

import com.ss.union.game.sdk.ad.callback.CallbackWrapper;

public class InteractionCallbackProxyFactory extends CallbackWrapper<Object> {
    public InteractionCallbackProxyFactory(Object ad) {
        super(ad);
    }
}

package com.ss.union.game.sdk.ad.callback;

public class RewardCallbackWrapper extends CallbackWrapper<Object> {
    public RewardCallbackWrapper(Object ad) {
        super(ad);
    }
}

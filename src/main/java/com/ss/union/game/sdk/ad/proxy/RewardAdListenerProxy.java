package com.ss.union.game.sdk.ad.proxy;

import com.ss.union.game.sdk.ad.callback.CallbackWrapper;

public class RewardAdListenerProxy extends CallbackWrapper<Object> {
}

package com.ss.union.game.sdk.common.net;

import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetApi2Callback;

class A2Closure7x6 extends NetCallbackAdapters.Api2Callback<ACoreRequestTrace> {
    A2Closure7x6(TraceRequestAdapter owner, ICoreNetApi2Callback callback) {
        super(callback);
    }
}

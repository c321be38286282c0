package com.ss.union.game.sdk.common.net;

import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetApi2Callback;

class TraceApi2Callback extends NetCallbackAdapters.Api2Callback<ACoreRequestTrace> {
    TraceApi2Callback(TraceRequestAdapter owner, ICoreNetApi2Callback callback) {
        super(callback);
    }
}

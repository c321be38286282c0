package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

class A2Closure7x2 extends NetCallbackAdapters.DataCallback<String, ACoreRequestTrace, OkTraceBuilder> {
    A2Closure7x2(TraceRequestAdapter owner, ICoreNetCallback<String, ACoreRequestTrace> callback) {
        super(owner.client, owner, callback);
    }
}

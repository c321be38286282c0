package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

class TraceStringCallback extends NetCallbackAdapters.DataCallback<String, ACoreRequestTrace, OkTraceBuilder> {
    TraceStringCallback(TraceRequestAdapter owner, ICoreNetCallback<String, ACoreRequestTrace> callback) {
        super(owner.client, owner, callback);
    }
}

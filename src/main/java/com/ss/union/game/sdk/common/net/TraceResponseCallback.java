package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;

class TraceResponseCallback extends NetCallbackAdapters.HttpCallback<ACoreRequestTrace, OkTraceBuilder> {
    TraceResponseCallback(TraceRequestAdapter owner, ICoreNetCallback<CoreHttpResponse, ACoreRequestTrace> callback) {
        super(owner.client, owner, callback);
    }
}

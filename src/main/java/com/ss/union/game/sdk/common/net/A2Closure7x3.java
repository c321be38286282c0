package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class A2Closure7x3 extends NetCallbackAdapters.DataCallback<JSONObject, ACoreRequestTrace, OkTraceBuilder> {
    A2Closure7x3(TraceRequestAdapter owner, ICoreNetCallback<JSONObject, ACoreRequestTrace> callback) {
        super(owner.client, owner, callback);
    }
}

package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class TraceJsonCallback extends NetCallbackAdapters.DataCallback<JSONObject, ACoreRequestTrace, OkTraceBuilder> {
    TraceJsonCallback(TraceRequestAdapter owner, ICoreNetCallback<JSONObject, ACoreRequestTrace> callback) {
        super(owner.client, owner, callback);
    }
}

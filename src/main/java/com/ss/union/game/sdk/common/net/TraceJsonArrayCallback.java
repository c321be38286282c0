package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONArray;

class TraceJsonArrayCallback extends NetCallbackAdapters.DataCallback<JSONArray, ACoreRequestTrace, OkTraceBuilder> {
    TraceJsonArrayCallback(TraceRequestAdapter owner, ICoreNetCallback<JSONArray, ACoreRequestTrace> callback) {
        super(owner.client, owner, callback);
    }
}

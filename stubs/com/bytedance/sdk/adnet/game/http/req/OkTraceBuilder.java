/*
 * Stand-in for ByteDance adnet (the game SDK's network library, a re-packaged okhttp; not served by any
 * registry): a thin layer over okhttp3 from Maven. A TRACE request.
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import okhttp3.Request;

public class OkTraceBuilder extends NetBuilder<OkTraceBuilder> {

    public OkTraceBuilder(NetClient client) {
        super(client);
    }

    @Override
    protected void applyMethod(Request.Builder builder) {
        builder.method("TRACE", null);
    }
}

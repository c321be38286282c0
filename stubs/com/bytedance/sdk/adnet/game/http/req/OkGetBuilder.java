/*
 * Stand-in for ByteDance adnet (the game SDK's network library, a re-packaged okhttp; not served by any
 * registry): a thin layer over okhttp3 from Maven. A GET request.
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import okhttp3.Request;

public class OkGetBuilder extends NetBuilder<OkGetBuilder> {

    public OkGetBuilder(NetClient client) {
        super(client);
    }

    @Override
    protected void applyMethod(Request.Builder builder) {
        builder.get();
    }
}

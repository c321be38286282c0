package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;

class GetResponseCallback extends NetCallbackAdapters.HttpCallback<ACoreRequestGet, OkGetBuilder> {
    GetResponseCallback(GetRequest owner, ICoreNetCallback<CoreHttpResponse, ACoreRequestGet> callback) {
        super(owner.client, owner, callback);
    }
}

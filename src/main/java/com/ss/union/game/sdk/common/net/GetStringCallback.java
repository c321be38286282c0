package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

class GetStringCallback extends NetCallbackAdapters.DataCallback<String, ACoreRequestGet, OkGetBuilder> {
    GetStringCallback(GetRequest owner, ICoreNetCallback<String, ACoreRequestGet> callback) {
        super(owner.client, owner, callback);
    }
}

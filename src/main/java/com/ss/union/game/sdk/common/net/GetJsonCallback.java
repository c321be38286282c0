package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class GetJsonCallback extends NetCallbackAdapters.DataCallback<JSONObject, ACoreRequestGet, OkGetBuilder> {
    GetJsonCallback(GetRequest owner, ICoreNetCallback<JSONObject, ACoreRequestGet> callback) {
        super(owner.client, owner, callback);
    }
}

package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONArray;

class GetJsonArrayCallback extends NetCallbackAdapters.DataCallback<JSONArray, ACoreRequestGet, OkGetBuilder> {
    GetJsonArrayCallback(GetRequest owner, ICoreNetCallback<JSONArray, ACoreRequestGet> callback) {
        super(owner.client, owner, callback);
    }
}

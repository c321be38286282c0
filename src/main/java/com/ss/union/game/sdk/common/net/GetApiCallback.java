package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class GetApiCallback extends NetCallbackAdapters.ApiCallback<ACoreRequestGet, OkGetBuilder> {
    GetApiCallback(GetRequest owner, ICoreNetCallback<JSONObject, ACoreRequestGet> callback) {
        super(owner.client, owner, callback);
    }
}

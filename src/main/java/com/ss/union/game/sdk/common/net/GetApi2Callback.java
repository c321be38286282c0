/*
 * Turns the JSON callback of a GET api call into an ICoreNetApi2Callback: errors are passed on as
 * a code and message, and successes pass on only the nested "data" object.
 */
package com.ss.union.game.sdk.common.net;

import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetApi2Callback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import org.json.JSONObject;

class GetApi2Callback extends ICoreNetCallback<JSONObject, ACoreRequestGet> {
    final GetRequest owner;
    final ICoreNetApi2Callback callback;

    GetApi2Callback(GetRequest owner, ICoreNetApi2Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetError(ACoreRequestGet request, CoreNetResponse<JSONObject, ACoreRequestGet> response) {
        // The base callback runs first, so its handling happens before the api2 callback is
        // notified.
        super.onNetError(request, response);
        if (callback != null) {
            callback.onNetError(response.code(), response.message());
        }
    }

    @Override
    public void onNetSuccess(ACoreRequestGet request, CoreNetResponse<JSONObject, ACoreRequestGet> response) {
        super.onNetSuccess(request, response);
        JSONObject data = response.data;
        if (callback != null) {
            // optJSONObject returns null when "data" is missing or is not an object, so the api2
            // callback can receive null.
            callback.onNetSuccess(data.optJSONObject("data"));
        }
    }
}

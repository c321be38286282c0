/*
 * Turns the JSON callback of a POST api call into an ICoreNetApi2Callback: errors are passed on as
 * a code and message, and successes pass on only the nested "data" object.
 */
package com.ss.union.game.sdk.common.net;

import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetApi2Callback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import org.json.JSONObject;

class PostApi2Callback extends ICoreNetCallback<JSONObject, ACoreRequestPost> {
    final PostRequest owner;
    final ICoreNetApi2Callback callback;

    PostApi2Callback(PostRequest owner, ICoreNetApi2Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
        // The base callback runs first, so its handling happens before the api2 callback is
        // notified.
        super.onNetError(request, response);
        if (callback != null) {
            callback.onNetError(response.code(), response.message());
        }
    }

    @Override
    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
        super.onNetSuccess(request, response);
        JSONObject data = response.data;
        if (callback != null) {
            // optJSONObject returns null when "data" is missing or is not an object, so the api2
            // callback can receive null.
            callback.onNetSuccess(data.optJSONObject("data"));
        }
    }
}

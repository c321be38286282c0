/*
 * Adapts the JSON callback used by api() to the simpler ICoreNetApi2Callback, which receives
 * either an error code and message or a JSON object. In both paths the base ICoreNetCallback
 * handler runs first, and the wrapped callback is notified afterwards only if one was given.
 */
package com.ss.union.game.sdk.common.net;

import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetApi2Callback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import org.json.JSONObject;

// Forwards an api() result to an ICoreNetApi2Callback, passing on only the "data" object on success.
class ApiCallbackAdapter extends ICoreNetCallback<JSONObject, ACoreRequestDownload> {
    final DownloadRequestAdapter outer;
    final ICoreNetApi2Callback apiCallback;

    ApiCallbackAdapter(DownloadRequestAdapter o, ICoreNetApi2Callback callback) {
        this.outer = o;
        this.apiCallback = callback;
    }

    @Override
    public void onNetError(ACoreRequestDownload request, CoreNetResponse<JSONObject, ACoreRequestDownload> response) {
        // Base handling runs before forwarding, even when apiCallback is null.
        super.onNetError(request, response);

        if (apiCallback != null) {
            apiCallback.onNetError(response.code(), response.message());
        }
    }

    @Override
    public void onNetSuccess(ACoreRequestDownload request, CoreNetResponse<JSONObject, ACoreRequestDownload> response) {
        super.onNetSuccess(request, response);

        JSONObject dataObj = response.data;

        if (apiCallback != null) {
            // optJSONObject yields null when "data" is absent or is not an object, so the callback
            // can receive null instead of an exception; for example, a body of {"code":0} passes
            // null.
            JSONObject data = dataObj.optJSONObject("data");
            apiCallback.onNetSuccess(data);
        }
    }
}

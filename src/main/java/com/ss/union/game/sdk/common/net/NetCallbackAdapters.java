package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetApi2Callback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import org.json.JSONObject;

// Turns the adnet results of a request into CoreNetResponses for its ICoreNetCallback.
final class NetCallbackAdapters {

    private NetCallbackAdapters() {
    }

    static class DataCallback<T, R extends ICoreNetRequest, B extends NetBuilder> implements NetCallback<T, B> {
        final GameNetClient client;
        final R request;
        final ICoreNetCallback<T, R> callback;

        DataCallback(GameNetClient client, R request, ICoreNetCallback<T, R> callback) {
            this.client = client;
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void onSuccess(B builder, NetResponse<T, B> response) {
            if (callback != null) {
                callback.onNetSuccess(request, client.toCoreResponse(request, response));
            }
        }

        @Override
        public void onError(B builder, NetResponse<T, B> response) {
            if (callback != null) {
                callback.onNetError(request, client.toCoreResponse(request, response));
            }
        }
    }

    static class HttpCallback<R extends ICoreNetRequest, B extends NetBuilder> implements NetCallback<Response, B> {
        final GameNetClient client;
        final R request;
        final ICoreNetCallback<CoreHttpResponse, R> callback;

        HttpCallback(GameNetClient client, R request, ICoreNetCallback<CoreHttpResponse, R> callback) {
            this.client = client;
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void onSuccess(B builder, NetResponse<Response, B> response) {
            if (callback != null) {
                callback.onNetSuccess(request, client.toCoreHttpResponse(request, response));
            }
        }

        @Override
        public void onError(B builder, NetResponse<Response, B> response) {
            if (callback != null) {
                callback.onNetError(request, client.toCoreHttpResponse(request, response));
            }
        }
    }

    // The server answers {"message": "success", "data": {...}}; anything else is a server error.
    static class ApiCallback<R extends ICoreNetRequest, B extends NetBuilder> implements NetCallback<JSONObject, B> {
        final GameNetClient client;
        final R request;
        final ICoreNetCallback<JSONObject, R> callback;

        ApiCallback(GameNetClient client, R request, ICoreNetCallback<JSONObject, R> callback) {
            this.client = client;
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void onSuccess(B builder, NetResponse<JSONObject, B> response) {
            client.dispatchApiResponse(request, response, callback);
        }

        @Override
        public void onError(B builder, NetResponse<JSONObject, B> response) {
            client.dispatchRawResponse(request, response, callback);
        }
    }

    // Passes on only the "data" object of an api() result.
    static class Api2Callback<R extends ICoreNetRequest> extends ICoreNetCallback<JSONObject, R> {
        final ICoreNetApi2Callback callback;

        Api2Callback(ICoreNetApi2Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onNetError(R request, CoreNetResponse<JSONObject, R> response) {
            super.onNetError(request, response);
            if (callback != null) {
                callback.onNetError(response.code(), response.message());
            }
        }

        @Override
        public void onNetSuccess(R request, CoreNetResponse<JSONObject, R> response) {
            super.onNetSuccess(request, response);
            if (callback != null) {
                callback.onNetSuccess(response.data.optJSONObject("data"));
            }
        }
    }
}

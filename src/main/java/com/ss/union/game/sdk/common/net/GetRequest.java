/*
 * Implements a GET request on top of one OkGetBuilder. Each setter writes straight into the
 * builder and returns this for chaining, and each getter reads back from it. The asynchronous
 * methods wrap the core callback in an adapter tied to this request and hand it to the builder.
 * The synchronous methods take the builder's result and convert it through the owning
 * GameNetClient. api2 is built on api, which is built on the builder's json call, so the two
 * differ only in their callback layers.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetApi2Callback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class GetRequest extends ACoreRequestGet {
    /**
     * The owning client is kept for its response-conversion helpers.
     */
    final GameNetClient client;
    final OkGetBuilder builder;
    /**
     * This is passed as the request in converted responses, so the core response refers back to
     * this adapter.
     */
    ACoreRequestGet request = this;

    GetRequest(GameNetClient client, OkGetBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    @Override
    public ACoreRequestGet allowResponseNull(boolean allowNull) {
        // The interface methods from here on delegate to public set* counterparts. GameNetClient
        // calls setUrl directly on a new instance.
        return setAllowResponseNull(allowNull);
    }

    @Override
    public ACoreRequestGet enableCommonHeader(boolean enableCommonHeader) {
        return setEnableCommonHeader(enableCommonHeader);
    }

    @Override
    public ACoreRequestGet enableCommonParam(boolean enableCommonParam) {
        return setEnableCommonParam(enableCommonParam);
    }

    @Override
    public ACoreRequestGet header(String key, String value) {
        return setHeader(key, value);
    }

    @Override
    public ACoreRequestGet tag(Object tag) {
        return setTag(tag);
    }

    @Override
    public ACoreRequestGet timeoutConnSecond(int connSecond) {
        return setTimeoutConnSecond(connSecond);
    }

    @Override
    public ACoreRequestGet timeoutReadSecond(int readSecond) {
        return setTimeoutReadSecond(readSecond);
    }

    @Override
    public ACoreRequestGet timeoutWriteSecond(int writeSecond) {
        return setTimeoutWriteSecond(writeSecond);
    }

    @Override
    public ACoreRequestGet url(String url) {
        return setUrl(url);
    }

    @Override
    public ACoreRequestGet urlParam(String key, String value) {
        return setUrlParam(key, value);
    }

    public ACoreRequestGet setUrl(String url) {
        // State lives only in the builder. url() and the other getters return what the builder
        // holds, with no separate copy in this class.
        builder.url(url);
        return this;
    }

    @Override
    public String url() {
        return builder.url();
    }

    public ACoreRequestGet setTag(Object tag) {
        builder.tag(tag);
        return this;
    }

    @Override
    public Object tag() {
        return builder.tag();
    }

    public ACoreRequestGet setHeader(String key, String value) {
        builder.header(key, value);
        return this;
    }

    @Override
    public Map<String, String> headers() {
        return builder.headers();
    }

    public ACoreRequestGet setUrlParam(String key, String value) {
        builder.urlParam(key, value);
        return this;
    }

    @Override
    public Map<String, String> urlParam() {
        return builder.urlParam();
    }

    public ACoreRequestGet setTimeoutReadSecond(int readSecond) {
        builder.timeoutReadSecond(readSecond);
        return this;
    }

    public ACoreRequestGet setTimeoutWriteSecond(int writeSecond) {
        builder.timeoutWriteSecond(writeSecond);
        return this;
    }

    public ACoreRequestGet setTimeoutConnSecond(int connSecond) {
        builder.timeoutConnSecond(connSecond);
        return this;
    }

    public ACoreRequestGet setEnableCommonHeader(boolean enableCommonHeader) {
        builder.enableCommonHeader(enableCommonHeader);
        return this;
    }

    @Override
    public boolean isEnableCommonHeader() {
        return builder.enableCommonHeader();
    }

    public ACoreRequestGet setEnableCommonParam(boolean enableCommonParam) {
        builder.enableCommonParam(enableCommonParam);
        return this;
    }

    @Override
    public boolean isEnableCommonParam() {
        return builder.enableCommonParam();
    }

    public ACoreRequestGet setAllowResponseNull(boolean allowNull) {
        builder.allowResponseNull(allowNull);
        return this;
    }

    @Override
    public void response(ICoreNetCallback<CoreHttpResponse, ACoreRequestGet> callback) {
        // Each asynchronous call wraps the caller's callback in an adapter constructed with this
        // request before handing it to the builder.
        builder.response(new GetResponseCallback(this, callback));
    }

    @Override
    public void string(ICoreNetCallback<String, ACoreRequestGet> callback) {
        builder.string(new GetStringCallback(this, callback));
    }

    @Override
    public void json(ICoreNetCallback<JSONObject, ACoreRequestGet> callback) {
        builder.json(new GetJsonCallback(this, callback));
    }

    @Override
    public void jsonArray(ICoreNetCallback<JSONArray, ACoreRequestGet> callback) {
        builder.jsonArray(new GetJsonArrayCallback(this, callback));
    }

    @Override
    public void api(ICoreNetCallback<JSONObject, ACoreRequestGet> callback) {
        // This uses the same builder.json call as json(). The only difference is the
        // GetApiCallback wrapper, which handles the reply in the api style.
        builder.json(new GetApiCallback(this, callback));
    }

    @Override
    public void api2(ICoreNetApi2Callback callback) {
        // api2 goes through api, so the reply first takes the api handling and is then narrowed to
        // its "data" object by GetApi2Callback.
        api(new GetApi2Callback(this, callback));
    }

    @Override
    public CoreNetResponse<CoreHttpResponse, ACoreRequestGet> response() {
        // These methods return the builder's result directly rather than through a callback. It is
        // converted into a CoreNetResponse that carries this request.
        return client.toCoreHttpResponse(request, builder.response());
    }

    @Override
    public CoreNetResponse<String, ACoreRequestGet> string() {
        return client.toCoreResponse(request, builder.string());
    }

    @Override
    public CoreNetResponse<JSONObject, ACoreRequestGet> json() {
        return client.toCoreResponse(request, builder.json());
    }

    @Override
    public CoreNetResponse<JSONArray, ACoreRequestGet> jsonArray() {
        return client.toCoreResponse(request, builder.jsonArray());
    }
}

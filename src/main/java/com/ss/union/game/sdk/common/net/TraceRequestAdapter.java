/*
 * Presents a trace request built by OkTraceBuilder through the ACoreRequestTrace interface,
 * mirroring the download adapter without file download. All request settings live in the builder:
 * fluent setters write into it and return the same object, and getters read straight back from it.
 * Asynchronous calls pass the builder a Trace*Callback wrapper made from this adapter and the
 * caller's callback. Blocking calls let GameNetClient turn the builder's result into a
 * CoreNetResponse paired with this request. api and api2 build on the builder's JSON fetch with
 * extra callback layers.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetApi2Callback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// Exposes an OkTraceBuilder through the ACoreRequestTrace request API.
class TraceRequestAdapter extends ACoreRequestTrace {
    final GameNetClient client;
    final OkTraceBuilder builder;
    /**
     * Set to this before anything else in the constructor and returned by every setter, so chained
     * configuration always lands in the same builder.
     */
    ACoreRequestTrace self;

    TraceRequestAdapter(GameNetClient client, OkTraceBuilder builder) {
        this.self = this;
        this.client = client;
        this.builder = builder;
    }

    /**
     * Interface setters delegate to the set* methods, giving two equivalent entry points that both
     * return self.
     */
    @Override
    public ACoreRequestTrace allowResponseNull(boolean value) {
        return setAllowResponseNull(value);
    }

    @Override
    public ACoreRequestTrace enableCommonHeader(boolean value) {
        return setEnableCommonHeader(value);
    }

    @Override
    public ACoreRequestTrace enableCommonParam(boolean value) {
        return setEnableCommonParam(value);
    }

    @Override
    public ACoreRequestTrace header(String name, String value) {
        return setHeader(name, value);
    }

    @Override
    public ACoreRequestTrace tag(Object tag) {
        return setTag(tag);
    }

    @Override
    public ACoreRequestTrace timeoutConnSecond(int second) {
        return setTimeoutConnSecond(second);
    }

    @Override
    public ACoreRequestTrace timeoutReadSecond(int second) {
        return setTimeoutReadSecond(second);
    }

    @Override
    public ACoreRequestTrace timeoutWriteSecond(int second) {
        return setTimeoutWriteSecond(second);
    }

    @Override
    public ACoreRequestTrace url(String url) {
        return setUrl(url);
    }

    @Override
    public ACoreRequestTrace urlParam(String name, String value) {
        return setUrlParam(name, value);
    }

    /**
     * Read from the builder on each call, so it reflects whatever setUrl last stored.
     */
    @Override
    public String url() {
        return builder.url();
    }

    public ACoreRequestTrace setUrl(String url) {
        builder.url(url);
        return self;
    }

    public ACoreRequestTrace setTag(Object obj) {
        builder.tag(obj);
        return self;
    }

    @Override
    public Object tag() {
        return builder.tag();
    }

    /**
     * Passes the pair straight to the builder; how repeated names are handled is decided there,
     * not here.
     */
    public ACoreRequestTrace setHeader(String name, String value) {
        builder.header(name, value);
        return self;
    }

    @Override
    public Map<String, String> headers() {
        return builder.headers();
    }

    public ACoreRequestTrace setUrlParam(String name, String value) {
        builder.urlParam(name, value);
        return self;
    }

    @Override
    public Map<String, String> urlParam() {
        return builder.urlParam();
    }

    public ACoreRequestTrace setTimeoutReadSecond(int readSecond) {
        builder.timeoutReadSecond(readSecond);
        return self;
    }

    public ACoreRequestTrace setTimeoutWriteSecond(int writeSecond) {
        builder.timeoutWriteSecond(writeSecond);
        return self;
    }

    public ACoreRequestTrace setTimeoutConnSecond(int connSecond) {
        builder.timeoutConnSecond(connSecond);
        return self;
    }

    /**
     * The common header and param flags are kept only in the builder, which the is* getters query.
     */
    public ACoreRequestTrace setEnableCommonHeader(boolean enable) {
        builder.enableCommonHeader(enable);
        return self;
    }

    @Override
    public boolean isEnableCommonHeader() {
        return builder.enableCommonHeader();
    }

    public ACoreRequestTrace setEnableCommonParam(boolean enable) {
        builder.enableCommonParam(enable);
        return self;
    }

    @Override
    public boolean isEnableCommonParam() {
        return builder.enableCommonParam();
    }

    public ACoreRequestTrace setAllowResponseNull(boolean enable) {
        builder.allowResponseNull(enable);
        return self;
    }


    @Override
    public void response(ICoreNetCallback<CoreHttpResponse, ACoreRequestTrace> callback) {
        // The caller's callback reaches the builder only inside TraceResponseCallback, which also
        // receives this adapter.
        builder.response(new TraceResponseCallback(this, callback));
    }

    @Override
    public void string(ICoreNetCallback<String, ACoreRequestTrace> callback) {
        builder.string(new TraceStringCallback(this, callback));
    }

    @Override
    public void json(ICoreNetCallback<JSONObject, ACoreRequestTrace> callback) {
        builder.json(new TraceJsonCallback(this, callback));
    }

    @Override
    public void jsonArray(ICoreNetCallback<JSONArray, ACoreRequestTrace> callback) {
        builder.jsonArray(new TraceJsonArrayCallback(this, callback));
    }

    @Override
    public void api(ICoreNetCallback<JSONObject, ACoreRequestTrace> callback) {
        // Same JSON fetch as json(); TraceApiCallback replaces TraceJsonCallback as the wrapper.
        builder.json(new TraceApiCallback(this, callback));
    }


    @Override
    public void api2(ICoreNetApi2Callback callback) {
        // Adds one more layer: TraceApi2Callback wraps the ICoreNetApi2Callback and is itself
        // handed to api, so results pass through TraceApiCallback first.
        api(new TraceApi2Callback(this, callback));
    }

    @Override
    public CoreNetResponse<CoreHttpResponse, ACoreRequestTrace> response() {
        // The raw HTTP result uses toCoreHttpResponse, while the string and JSON forms below use
        // toCoreResponse.
        return client.toCoreHttpResponse(self, builder.response());

    }

    @Override
    public CoreNetResponse<String, ACoreRequestTrace> string() {
        // Each blocking call pairs self with the builder's result, so the returned response refers
        // back to this request.
        return client.toCoreResponse(self, builder.string());
    }

    @Override
    public CoreNetResponse<JSONObject, ACoreRequestTrace> json() {
        return client.toCoreResponse(self, builder.json());
    }

    @Override
    public CoreNetResponse<JSONArray, ACoreRequestTrace> jsonArray() {
        return client.toCoreResponse(self, builder.jsonArray());
    }

}

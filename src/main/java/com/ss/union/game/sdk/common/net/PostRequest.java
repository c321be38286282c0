package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetApi2Callback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class PostRequest extends ACoreRequestPost {
    final GameNetClient client;
    final OkPostBuilder builder;
    ACoreRequestPost request = this;

    PostRequest(GameNetClient client, OkPostBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    @Override
    public ACoreRequestPost allowResponseNull(boolean allowNull) {
        return setAllowResponseNull(allowNull);
    }

    @Override
    public ACoreRequestPost enableCommonHeader(boolean enableCommonHeader) {
        return setEnableCommonHeader(enableCommonHeader);
    }

    @Override
    public ACoreRequestPost enableCommonParam(boolean enableCommonParam) {
        return setEnableCommonParam(enableCommonParam);
    }

    @Override
    public ACoreRequestPost header(String key, String value) {
        return setHeader(key, value);
    }

    @Override
    public ACoreRequestPost tag(Object tag) {
        return setTag(tag);
    }

    @Override
    public ACoreRequestPost timeoutConnSecond(int connSecond) {
        return setTimeoutConnSecond(connSecond);
    }

    @Override
    public ACoreRequestPost timeoutReadSecond(int readSecond) {
        return setTimeoutReadSecond(readSecond);
    }

    @Override
    public ACoreRequestPost timeoutWriteSecond(int writeSecond) {
        return setTimeoutWriteSecond(writeSecond);
    }

    @Override
    public ACoreRequestPost url(String url) {
        return setUrl(url);
    }

    @Override
    public ACoreRequestPost urlParam(String key, String value) {
        return setUrlParam(key, value);
    }

    public ACoreRequestPost setUrl(String url) {
        builder.url(url);
        return this;
    }

    @Override
    public String url() {
        return builder.url();
    }

    @Override
    public ACoreRequestPost param(String key, Object value) {
        if (value != null) {
            builder.param(key, String.valueOf(value));
        }
        return this;
    }

    public ACoreRequestPost setTag(Object tag) {
        builder.tag(tag);
        return this;
    }

    @Override
    public Object tag() {
        return builder.tag();
    }

    public ACoreRequestPost setHeader(String key, String value) {
        builder.header(key, value);
        return this;
    }

    @Override
    public Map<String, String> headers() {
        return builder.headers();
    }

    public ACoreRequestPost setUrlParam(String key, String value) {
        builder.urlParam(key, value);
        return this;
    }

    @Override
    public Map<String, String> urlParam() {
        return builder.urlParam();
    }

    public ACoreRequestPost setTimeoutReadSecond(int readSecond) {
        builder.timeoutReadSecond(readSecond);
        return this;
    }

    public ACoreRequestPost setTimeoutWriteSecond(int writeSecond) {
        builder.timeoutWriteSecond(writeSecond);
        return this;
    }

    public ACoreRequestPost setTimeoutConnSecond(int connSecond) {
        builder.timeoutConnSecond(connSecond);
        return this;
    }

    public ACoreRequestPost setEnableCommonHeader(boolean enableCommonHeader) {
        builder.enableCommonHeader(enableCommonHeader);
        return this;
    }

    @Override
    public boolean isEnableCommonHeader() {
        return builder.enableCommonHeader();
    }

    public ACoreRequestPost setEnableCommonParam(boolean enableCommonParam) {
        builder.enableCommonParam(enableCommonParam);
        return this;
    }

    @Override
    public boolean isEnableCommonParam() {
        return builder.enableCommonParam();
    }

    public ACoreRequestPost setAllowResponseNull(boolean allowNull) {
        builder.allowResponseNull(allowNull);
        return this;
    }

    @Override
    public void response(ICoreNetCallback<CoreHttpResponse, ACoreRequestPost> callback) {
        builder.response(new NetCallbackAdapters.HttpCallback<ACoreRequestPost, OkPostBuilder>(client, this, callback));
    }

    @Override
    public void string(ICoreNetCallback<String, ACoreRequestPost> callback) {
        builder.string(new NetCallbackAdapters.DataCallback<String, ACoreRequestPost, OkPostBuilder>(client, this, callback));
    }

    @Override
    public void json(ICoreNetCallback<JSONObject, ACoreRequestPost> callback) {
        builder.json(new NetCallbackAdapters.DataCallback<JSONObject, ACoreRequestPost, OkPostBuilder>(client, this, callback));
    }

    @Override
    public void jsonArray(ICoreNetCallback<JSONArray, ACoreRequestPost> callback) {
        builder.jsonArray(new NetCallbackAdapters.DataCallback<JSONArray, ACoreRequestPost, OkPostBuilder>(client, this, callback));
    }

    @Override
    public void api(ICoreNetCallback<JSONObject, ACoreRequestPost> callback) {
        builder.json(new NetCallbackAdapters.ApiCallback<ACoreRequestPost, OkPostBuilder>(client, this, callback));
    }

    @Override
    public void api2(ICoreNetApi2Callback callback) {
        api(new PostApi2Callback(this, callback));
    }

    @Override
    public CoreNetResponse<CoreHttpResponse, ACoreRequestPost> response() {
        return client.toCoreHttpResponse(request, builder.response());
    }

    @Override
    public CoreNetResponse<String, ACoreRequestPost> string() {
        return client.toCoreResponse(request, builder.string());
    }

    @Override
    public CoreNetResponse<JSONObject, ACoreRequestPost> json() {
        return client.toCoreResponse(request, builder.json());
    }

    @Override
    public CoreNetResponse<JSONArray, ACoreRequestPost> jsonArray() {
        return client.toCoreResponse(request, builder.jsonArray());
    }
}

package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestHead;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetApi2Callback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class HeadRequest extends ACoreRequestHead {
    final GameNetClient client;
    final OkHeadBuilder builder;
    ACoreRequestHead request = this;

    HeadRequest(GameNetClient client, OkHeadBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    @Override
    public ACoreRequestHead allowResponseNull(boolean allowNull) {
        return setAllowResponseNull(allowNull);
    }

    @Override
    public ACoreRequestHead enableCommonHeader(boolean enableCommonHeader) {
        return setEnableCommonHeader(enableCommonHeader);
    }

    @Override
    public ACoreRequestHead enableCommonParam(boolean enableCommonParam) {
        return setEnableCommonParam(enableCommonParam);
    }

    @Override
    public ACoreRequestHead header(String key, String value) {
        return setHeader(key, value);
    }

    @Override
    public ACoreRequestHead tag(Object tag) {
        return setTag(tag);
    }

    @Override
    public ACoreRequestHead timeoutConnSecond(int connSecond) {
        return setTimeoutConnSecond(connSecond);
    }

    @Override
    public ACoreRequestHead timeoutReadSecond(int readSecond) {
        return setTimeoutReadSecond(readSecond);
    }

    @Override
    public ACoreRequestHead timeoutWriteSecond(int writeSecond) {
        return setTimeoutWriteSecond(writeSecond);
    }

    @Override
    public ACoreRequestHead url(String url) {
        return setUrl(url);
    }

    @Override
    public ACoreRequestHead urlParam(String key, String value) {
        return setUrlParam(key, value);
    }

    public ACoreRequestHead setUrl(String url) {
        builder.url(url);
        return this;
    }

    @Override
    public String url() {
        return builder.url();
    }

    public ACoreRequestHead setTag(Object tag) {
        builder.tag(tag);
        return this;
    }

    @Override
    public Object tag() {
        return builder.tag();
    }

    public ACoreRequestHead setHeader(String key, String value) {
        builder.header(key, value);
        return this;
    }

    @Override
    public Map<String, String> headers() {
        return builder.headers();
    }

    public ACoreRequestHead setUrlParam(String key, String value) {
        builder.urlParam(key, value);
        return this;
    }

    @Override
    public Map<String, String> urlParam() {
        return builder.urlParam();
    }

    public ACoreRequestHead setTimeoutReadSecond(int readSecond) {
        builder.timeoutReadSecond(readSecond);
        return this;
    }

    public ACoreRequestHead setTimeoutWriteSecond(int writeSecond) {
        builder.timeoutWriteSecond(writeSecond);
        return this;
    }

    public ACoreRequestHead setTimeoutConnSecond(int connSecond) {
        builder.timeoutConnSecond(connSecond);
        return this;
    }

    public ACoreRequestHead setEnableCommonHeader(boolean enableCommonHeader) {
        builder.enableCommonHeader(enableCommonHeader);
        return this;
    }

    @Override
    public boolean isEnableCommonHeader() {
        return builder.enableCommonHeader();
    }

    public ACoreRequestHead setEnableCommonParam(boolean enableCommonParam) {
        builder.enableCommonParam(enableCommonParam);
        return this;
    }

    @Override
    public boolean isEnableCommonParam() {
        return builder.enableCommonParam();
    }

    public ACoreRequestHead setAllowResponseNull(boolean allowNull) {
        builder.allowResponseNull(allowNull);
        return this;
    }

    @Override
    public void response(ICoreNetCallback<CoreHttpResponse, ACoreRequestHead> callback) {
        builder.response(new NetCallbackAdapters.HttpCallback<ACoreRequestHead, OkHeadBuilder>(client, this, callback));
    }

    @Override
    public void string(ICoreNetCallback<String, ACoreRequestHead> callback) {
        builder.string(new NetCallbackAdapters.DataCallback<String, ACoreRequestHead, OkHeadBuilder>(client, this, callback));
    }

    @Override
    public void json(ICoreNetCallback<JSONObject, ACoreRequestHead> callback) {
        builder.json(new NetCallbackAdapters.DataCallback<JSONObject, ACoreRequestHead, OkHeadBuilder>(client, this, callback));
    }

    @Override
    public void jsonArray(ICoreNetCallback<JSONArray, ACoreRequestHead> callback) {
        builder.jsonArray(new NetCallbackAdapters.DataCallback<JSONArray, ACoreRequestHead, OkHeadBuilder>(client, this, callback));
    }

    @Override
    public void api(ICoreNetCallback<JSONObject, ACoreRequestHead> callback) {
        builder.json(new NetCallbackAdapters.ApiCallback<ACoreRequestHead, OkHeadBuilder>(client, this, callback));
    }

    @Override
    public void api2(ICoreNetApi2Callback callback) {
        api(new NetCallbackAdapters.Api2Callback<ACoreRequestHead>(callback));
    }

    @Override
    public CoreNetResponse<CoreHttpResponse, ACoreRequestHead> response() {
        return client.toCoreHttpResponse(request, builder.response());
    }

    @Override
    public CoreNetResponse<String, ACoreRequestHead> string() {
        return client.toCoreResponse(request, builder.string());
    }

    @Override
    public CoreNetResponse<JSONObject, ACoreRequestHead> json() {
        return client.toCoreResponse(request, builder.json());
    }

    @Override
    public CoreNetResponse<JSONArray, ACoreRequestHead> jsonArray() {
        return client.toCoreResponse(request, builder.jsonArray());
    }
}

/*
 * Presents a download request built by OkDownloadBuilder through the ACoreRequestDownload
 * interface. The builder holds all of the request state: each fluent setter writes into it and
 * returns the same instance, and each getter reads back from it, so settings made in any order are
 * all seen by the eventual call. Asynchronous calls hand the builder a Download*Callback wrapper
 * built from this adapter and the caller's callback. Blocking calls take the builder's result and
 * have the GameNetClient convert it, paired with this request. api2 stacks ApiCallbackAdapter on
 * top of api, which itself runs the builder's JSON fetch.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetApi2Callback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// Exposes an OkDownloadBuilder through the ACoreRequestDownload request API.
class DownloadRequestAdapter extends ACoreRequestDownload {
    final GameNetClient client;
    final OkDownloadBuilder builder;
    /**
     * Always this object, set first in the constructor; every setter returns it, so chained calls
     * keep configuring the same builder.
     */
    ACoreRequestDownload self;

    DownloadRequestAdapter(GameNetClient client, OkDownloadBuilder builder) {
        this.self = this;
        this.client = client;
        this.builder = builder;
    }

    /**
     * Each interface setter forwards to its set* counterpart, so both names change the builder the
     * same way and return the same object.
     */
    @Override
    public ACoreRequestDownload allowResponseNull(boolean value) {
        return setAllowResponseNull(value);
    }

    @Override
    public ACoreRequestDownload enableCommonHeader(boolean value) {
        return setEnableCommonHeader(value);
    }

    @Override
    public ACoreRequestDownload enableCommonParam(boolean value) {
        return setEnableCommonParam(value);
    }

    @Override
    public ACoreRequestDownload header(String name, String value) {
        return setHeader(name, value);
    }

    @Override
    public ACoreRequestDownload tag(Object tag) {
        return setTag(tag);
    }

    @Override
    public ACoreRequestDownload timeoutConnSecond(int second) {
        return setTimeoutConnSecond(second);
    }

    @Override
    public ACoreRequestDownload timeoutReadSecond(int second) {
        return setTimeoutReadSecond(second);
    }

    @Override
    public ACoreRequestDownload timeoutWriteSecond(int second) {
        return setTimeoutWriteSecond(second);
    }

    @Override
    public ACoreRequestDownload url(String url) {
        return setUrl(url);
    }

    @Override
    public ACoreRequestDownload urlParam(String name, String value) {
        return setUrlParam(name, value);
    }

    /**
     * The caller's callback is not given to the builder directly; DownloadFileCallback receives it
     * together with this adapter.
     */
    @Override
    public void download(File file, ICoreNetCallback<File, ACoreRequestDownload> callback) {
        builder.download(file, new DownloadFileCallback(this, callback));
    }

    /**
     * Synchronous form: the builder's download result is handed to the client, which builds a
     * CoreNetResponse tied to self.
     */
    @Override
    public CoreNetResponse<File, ACoreRequestDownload> download(File file) {
        return client.toCoreResponse(self, builder.download(file));
    }

    /**
     * Getters read live from the builder, so they reflect the latest setter call rather than a
     * snapshot.
     */
    @Override
    public String url() {
        return builder.url();
    }

    public ACoreRequestDownload setUrl(String url) {
        builder.url(url);
        return self;
    }

    public ACoreRequestDownload setTag(Object obj) {
        builder.tag(obj);
        return self;
    }

    @Override
    public Object tag() {
        return builder.tag();
    }

    public ACoreRequestDownload setHeader(String name, String value) {
        builder.header(name, value);
        return self;
    }

    @Override
    public Map<String, String> headers() {
        return builder.headers();
    }

    public ACoreRequestDownload setUrlParam(String name, String value) {
        builder.urlParam(name, value);
        return self;
    }

    @Override
    public Map<String, String> urlParam() {
        return builder.urlParam();
    }

    public ACoreRequestDownload setTimeoutReadSecond(int readSecond) {
        builder.timeoutReadSecond(readSecond);
        return self;
    }

    public ACoreRequestDownload setTimeoutWriteSecond(int writeSecond) {
        builder.timeoutWriteSecond(writeSecond);
        return self;
    }

    public ACoreRequestDownload setTimeoutConnSecond(int connSecond) {
        builder.timeoutConnSecond(connSecond);
        return self;
    }

    /**
     * The common header and param flags are stored only in the builder; isEnableCommonHeader and
     * isEnableCommonParam read them back from there.
     */
    public ACoreRequestDownload setEnableCommonHeader(boolean enable) {
        builder.enableCommonHeader(enable);
        return self;
    }

    @Override
    public boolean isEnableCommonHeader() {
        return builder.enableCommonHeader();
    }

    public ACoreRequestDownload setEnableCommonParam(boolean enable) {
        builder.enableCommonParam(enable);
        return self;
    }

    @Override
    public boolean isEnableCommonParam() {
        return builder.enableCommonParam();
    }

    public ACoreRequestDownload setAllowResponseNull(boolean enable) {
        builder.allowResponseNull(enable);
        return self;
    }

    @Override
    public void response(ICoreNetCallback<CoreHttpResponse, ACoreRequestDownload> callback) {
        builder.response(new DownloadResponseCallback(this, callback));
    }

    @Override
    public void string(ICoreNetCallback<String, ACoreRequestDownload> callback) {
        builder.string(new DownloadStringCallback(this, callback));
    }

    @Override
    public void json(ICoreNetCallback<JSONObject, ACoreRequestDownload> callback) {
        builder.json(new DownloadJsonCallback(this, callback));
    }

    @Override
    public void jsonArray(ICoreNetCallback<JSONArray, ACoreRequestDownload> callback) {
        builder.jsonArray(new DownloadJsonArrayCallback(this, callback));
    }

    @Override
    public void api(ICoreNetCallback<JSONObject, ACoreRequestDownload> callback) {
        // Runs the same JSON request as json(); only the wrapper differs, DownloadApiCallback
        // instead of DownloadJsonCallback.
        builder.json(new DownloadApiCallback(this, callback));
    }


    @Override
    public void api2(ICoreNetApi2Callback callback) {
        // Results flow from builder.json to DownloadApiCallback, then to ApiCallbackAdapter, then
        // to the caller's ICoreNetApi2Callback, which sees only the inner "data" object or an
        // error code and message.
        api(new ApiCallbackAdapter(this, callback));
    }

    @Override
    public CoreNetResponse<CoreHttpResponse, ACoreRequestDownload> response() {
        // Unlike the other blocking calls, the raw HTTP response goes through toCoreHttpResponse
        // rather than toCoreResponse.
        return client.toCoreHttpResponse(self, builder.response());

    }

    @Override
    public CoreNetResponse<String, ACoreRequestDownload> string() {
        return client.toCoreResponse(self, builder.string());
    }

    @Override
    public CoreNetResponse<JSONObject, ACoreRequestDownload> json() {
        return client.toCoreResponse(self, builder.json());
    }

    @Override
    public CoreNetResponse<JSONArray, ACoreRequestDownload> jsonArray() {
        return client.toCoreResponse(self, builder.jsonArray());
    }

}

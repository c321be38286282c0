/*
 * Stand-in for ByteDance adnet (the game SDK's network library, a re-packaged okhttp; not served by any
 * registry): a thin layer over okhttp3 from Maven. A request being built, run synchronously or asynchronously; the common headers and
 * params of the {@link com.bytedance.sdk.adnet.game.http.NetClient} are added unless switched off.
 */
package com.bytedance.sdk.adnet.game.http.req.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public abstract class NetBuilder<B extends NetBuilder<B>> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final NetClient client;
    private String url;
    private Object tag;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private int readTimeoutSecond = -1;
    private int writeTimeoutSecond = -1;
    private int connTimeoutSecond = -1;
    private boolean enableCommonHeader = true;
    private boolean enableCommonParam = true;
    private boolean allowResponseNull = false;

    protected NetBuilder(NetClient client) {
        this.client = client;
    }

    @SuppressWarnings("unchecked")
    protected final B self() {
        return (B) this;
    }

    public B url(String url) {
        this.url = url;
        return self();
    }

    public String url() {
        return url;
    }

    public B tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public Object tag() {
        return tag;
    }

    public B header(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return self();
    }

    public Map<String, String> headers() {
        return headers;
    }

    public B urlParam(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
        return self();
    }

    public Map<String, String> urlParam() {
        return urlParams;
    }

    public B timeoutReadSecond(int second) {
        readTimeoutSecond = second;
        return self();
    }

    public B timeoutWriteSecond(int second) {
        writeTimeoutSecond = second;
        return self();
    }

    public B timeoutConnSecond(int second) {
        connTimeoutSecond = second;
        return self();
    }

    public B enableCommonHeader(boolean enable) {
        enableCommonHeader = enable;
        return self();
    }

    public boolean enableCommonHeader() {
        return enableCommonHeader;
    }

    public B enableCommonParam(boolean enable) {
        enableCommonParam = enable;
        return self();
    }

    public boolean enableCommonParam() {
        return enableCommonParam;
    }

    public B allowResponseNull(boolean allow) {
        allowResponseNull = allow;
        return self();
    }

    /** Sets the HTTP method and body of the request. */
    protected abstract void applyMethod(Request.Builder builder);

    protected interface Parser<T> {
        T parse(okhttp3.Response response, byte[] body, String text) throws Exception;
    }

    private static final Parser<Response> RESPONSE = new Parser<Response>() {
        @Override
        public Response parse(okhttp3.Response response, byte[] body, String text) {
            ResponseBody buffered = ResponseBody.create(response.body() == null ? null : response.body().contentType(), body);
            return new Response(response.newBuilder().body(buffered).build());
        }
    };

    private static final Parser<String> STRING = new Parser<String>() {
        @Override
        public String parse(okhttp3.Response response, byte[] body, String text) {
            return text;
        }
    };

    private static final Parser<JSONObject> JSON = new Parser<JSONObject>() {
        @Override
        public JSONObject parse(okhttp3.Response response, byte[] body, String text) throws Exception {
            return new JSONObject(text);
        }
    };

    private static final Parser<JSONArray> JSON_ARRAY = new Parser<JSONArray>() {
        @Override
        public JSONArray parse(okhttp3.Response response, byte[] body, String text) throws Exception {
            return new JSONArray(text);
        }
    };

    public NetResponse<Response, B> response() {
        return execute(RESPONSE);
    }

    public void response(NetCallback<Response, B> callback) {
        enqueue(RESPONSE, callback);
    }

    public NetResponse<String, B> string() {
        return execute(STRING);
    }

    public void string(NetCallback<String, B> callback) {
        enqueue(STRING, callback);
    }

    public NetResponse<JSONObject, B> json() {
        return execute(JSON);
    }

    public void json(NetCallback<JSONObject, B> callback) {
        enqueue(JSON, callback);
    }

    public NetResponse<JSONArray, B> jsonArray() {
        return execute(JSON_ARRAY);
    }

    public void jsonArray(NetCallback<JSONArray, B> callback) {
        enqueue(JSON_ARRAY, callback);
    }

    protected final <T> NetResponse<T, B> execute(Parser<T> parser) {
        NetResponse<T, B> result = new NetResponse<>();
        Call call = newCall(result);
        if (call == null) {
            return result;
        }
        try {
            handle(call.execute(), parser, result);
        } catch (IOException e) {
            fail(result, e);
        }
        return result;
    }

    protected final <T> void enqueue(final Parser<T> parser, final NetCallback<T, B> callback) {
        final NetResponse<T, B> result = new NetResponse<>();
        Call call = newCall(result);
        if (call == null) {
            deliver(result, callback);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(result, e);
                deliver(result, callback);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                handle(response, parser, result);
                deliver(result, callback);
            }
        });
    }

    private void deliver(final NetResponse<?, B> result, final NetCallback<?, B> callback) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public void run() {
                if (result.code == NetResponse.CODE_SUCCESS) {
                    ((NetCallback) callback).onSuccess(self(), result);
                } else {
                    ((NetCallback) callback).onError(self(), result);
                }
            }
        });
    }

    private Call newCall(NetResponse<?, B> result) {
        if (!client.isNetworkAvailable()) {
            result.code = NetResponse.CODE_NO_NETWORK;
            result.message = "network unavailable";
            return null;
        }
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            result.code = NetResponse.CODE_IO_ERROR;
            result.message = "bad url: " + url;
            return null;
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        if (enableCommonParam) {
            for (Map.Entry<String, String> e : client.commonParams().entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    urlBuilder.addQueryParameter(e.getKey(), e.getValue());
                }
            }
        }
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            urlBuilder.addQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag);
        if (enableCommonHeader) {
            for (Map.Entry<String, String> e : client.commonHeaders().entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        applyMethod(builder);
        OkHttpClient ok = client.okHttpClient(connTimeoutSecond, readTimeoutSecond, writeTimeoutSecond);
        Request request = builder.build();
        client.log("--> " + request.method() + " " + request.url());
        return ok.newCall(request);
    }

    private <T> void handle(okhttp3.Response response, Parser<T> parser, NetResponse<T, B> result) {
        try {
            result.httpCode = response.code();
            result.httpMessage = response.message();
            for (String name : response.headers().names()) {
                result.headers.put(name, response.header(name));
            }
            byte[] body = response.body() == null ? new byte[0] : response.body().bytes();
            result.httpBody = new String(body, "UTF-8");
            client.log("<-- " + result.httpCode + " " + response.request().url() + " " + result.httpBody);
            if (!response.isSuccessful()) {
                result.code = NetResponse.CODE_HTTP_ERROR;
                result.message = result.httpMessage;
                return;
            }
            if (body.length == 0 && !allowResponseNull) {
                result.code = NetResponse.CODE_EMPTY_BODY;
                result.message = "response body is empty";
                return;
            }
            if (!TextUtils.isEmpty(result.httpBody) || parser == RESPONSE || parser == STRING) {
                result.data = parser.parse(response, body, result.httpBody);
            }
            result.code = NetResponse.CODE_SUCCESS;
            result.message = "success";
        } catch (IOException e) {
            fail(result, e);
        } catch (Exception e) {
            result.code = NetResponse.CODE_PARSE_ERROR;
            result.message = "parse response failed: " + e.getMessage();
            result.error = e;
        } finally {
            response.close();
        }
    }

    protected final void fail(NetResponse<?, B> result, IOException e) {
        result.code = e instanceof InterruptedIOException ? NetResponse.CODE_TIMEOUT : NetResponse.CODE_IO_ERROR;
        result.message = e.getMessage();
        result.error = e;
        client.log("<-- failed " + url + " " + e);
    }
}

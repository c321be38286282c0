package com.bytedance.ies.xbridge.network.bridge;

import com.bytedance.ies.xbridge.XBridgePlatformType;
import com.bytedance.ies.xbridge.XDynamic;
import com.bytedance.ies.xbridge.XReadableMap;
import com.bytedance.ies.xbridge.base.runtime.XBaseRuntime;
import com.bytedance.ies.xbridge.base.runtime.depend.IHostThreadPoolExecutorDepend;
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod;
import com.bytedance.ies.xbridge.network.model.RequestParams;
import com.bytedance.ies.xbridge.network.model.ResponseResult;
import com.bytedance.ies.xbridge.platform.web.inner.ReadableMapImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class XRequestMethod extends XCoreBridgeMethod {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public String getName() {
        return "x.request";
    }

    @Override
    public void handle(XReadableMap params, final Callback callback, XBridgePlatformType type) {
        final RequestParams request = RequestParams.parse(params);
        if (request == null) {
            onFailure(callback, -3, "url or method is empty");
            return;
        }
        IHostThreadPoolExecutorDepend depend = XBaseRuntime.INSTANCE.getHostThreadPoolExecutorDepend();
        if (depend == null) {
            onFailure(callback, 0, "threadPoolExecutorDepend is null");
            return;
        }
        depend.getNormalThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try (Response response = CLIENT.newCall(build(request)).execute()) {
                    ResponseResult result = new ResponseResult();
                    result.setHttpCode(response.code());
                    Map<String, Object> header = new HashMap<>();
                    for (String name : response.headers().names()) {
                        header.put(name, response.header(name));
                    }
                    result.setHeader(header);
                    String body = response.body() != null ? response.body().string() : "";
                    JSONObject json;
                    try {
                        json = new JSONObject(body.isEmpty() ? "{}" : body);
                    } catch (JSONException e) {
                        json = new JSONObject();
                    }
                    result.setResponse(new ReadableMapImpl(json).toMap());
                    onSuccess(callback, new HashMap<>(ResponseResult.toMap(result)));
                } catch (Exception e) {
                    onFailure(callback, 0, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private static Request build(RequestParams request) {
        HttpUrl.Builder url = HttpUrl.get(request.getUrl()).newBuilder();
        if (request.getParams() != null) {
            for (Map.Entry<String, Object> entry : request.getParams().toMap().entrySet()) {
                url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Request.Builder builder = new Request.Builder().url(url.build());
        if (request.getHeader() != null) {
            for (Map.Entry<String, Object> entry : request.getHeader().toMap().entrySet()) {
                builder.header(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        String method = request.getMethod().toUpperCase(Locale.ROOT);
        RequestBody body = null;
        if (!method.equals("GET") && !method.equals("HEAD")) {
            Object value = request.getBody() instanceof XDynamic ? ((XDynamic) request.getBody()).getValue() : null;
            String content = value instanceof Map ? new JSONObject((Map<?, ?>) value).toString() : value != null ? value.toString() : "";
            body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), content);
        }
        return builder.method(method, body).build();
    }
}

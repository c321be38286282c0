package com.bytedance.sdk.dp.net.req.k;

import com.bytedance.sdk.dp.net.NetClient;
import com.bytedance.sdk.dp.net.api.ErrCode;
import com.bytedance.sdk.dp.net.cb.NetCallback;
import com.bytedance.sdk.dp.net.req.NetBuilder;
import com.bytedance.sdk.dp.net.req.NetResponse;
import com.bytedance.sdk.dp.utils.TimeDiff;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A form POST over okhttp; the callback runs on okhttp's worker thread.
 */
public class OkPostBuilder extends NetBuilder {
    private final Map<String, String> mParams = new LinkedHashMap<>();

    @Override
    public OkPostBuilder url(String url) {
        super.url(url);
        return this;
    }

    @Override
    public OkPostBuilder addHeader(String key, String value) {
        super.addHeader(key, value);
        return this;
    }

    public OkPostBuilder addParam(String key, String value) {
        if (key != null && value != null) {
            mParams.put(key, value);
        }
        return this;
    }

    public OkPostBuilder params(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                addParam(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    @Override
    public void go(final NetCallback<String> callback) {
        final Request request;
        try {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
            Request.Builder builder = new Request.Builder().url(mUrl).post(body.build());
            for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
                if (!"Content-Type".equalsIgnoreCase(entry.getKey())) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
            request = builder.build();
        } catch (Throwable e) {
            if (callback != null) {
                callback.onNetError(this, ErrCode.NET_ERROR, String.valueOf(e.getMessage()), e);
            }
            return;
        }
        NetClient.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetError(OkPostBuilder.this, ErrCode.NET_ERROR, String.valueOf(e.getMessage()), e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Date date = response.headers().getDate("Date");
                    if (date != null) {
                        TimeDiff.getInstance().update(date.getTime());
                    }
                    ResponseBody body = response.body();
                    String text = body == null ? null : body.string();
                    if (!response.isSuccessful()) {
                        if (callback != null) {
                            callback.onNetError(OkPostBuilder.this, response.code(), response.message(), null);
                        }
                        return;
                    }
                    if (callback != null) {
                        callback.onNetSuccess(OkPostBuilder.this, new NetResponse<>(response.code(), text));
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onNetError(OkPostBuilder.this, ErrCode.NET_ERROR, String.valueOf(e.getMessage()), e);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }
}

package com.bytedance.sdk.dp.net.req;

import com.bytedance.sdk.dp.net.cb.NetCallback;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class NetBuilder {
    protected String mUrl;
    protected final Map<String, String> mHeaders = new LinkedHashMap<>();

    public NetBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public NetBuilder addHeader(String key, String value) {
        if (key != null && value != null) {
            mHeaders.put(key, value);
        }
        return this;
    }

    public abstract void go(NetCallback<String> callback);
}

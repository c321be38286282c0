package com.ss.union.game.sdk.common.net.http.base.in;

import android.content.Context;

import java.util.Map;

/**
 * 网络请求客户端
 */
public abstract class ACoreNetClient {

    public abstract void init(Context context, String serverSchema);

    public abstract ACoreRequestGet get(String url);

    public abstract ACoreRequestPost post(String url);

    public abstract ACoreRequestHead head(String url);

    public abstract ACoreRequestTrace trace(String url);

    public abstract ACoreRequestDownload download(String url);

    public abstract void cancelAll();

    public abstract void cancel(String tag);

    public abstract void commonHeader(String key, String value);

    public abstract Map<String, String> commonHeaders();

    public abstract void commonParam(String key, String value);

    public abstract Map<String, String> commonUrlParams();
}

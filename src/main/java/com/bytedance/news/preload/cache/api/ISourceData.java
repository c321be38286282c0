package com.bytedance.news.preload.cache.api;

import java.io.Closeable;
import java.util.Map;

import okio.Source;

public interface ISourceData extends Closeable {
    @Override
    void close();

    Source getBody();

    String getEncodeType();

    Map<String, String> getHeaders();

    Key getKey();

    String getMimeType();

    String getRequestUserAgent();
}

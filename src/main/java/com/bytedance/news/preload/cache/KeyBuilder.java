package com.bytedance.news.preload.cache;

import android.util.Log;
import android.webkit.WebResourceResponse;

import com.bytedance.news.preload.cache.api.ISourceData;
import com.bytedance.news.preload.cache.api.Key;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okio.Okio;

class KeyBuilder {
    private KeyBuilder() {
    }

    static void log(String tag, String msg) {
        if (TTPreload.debugEnabled) {
            Log.d(tag, msg);
        }
    }

    /** The cache key of a template's data. */
    static String build(String templateId, String tag, String key) {
        return templateId + "_" + tag + "_" + key;
    }

    static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    static Headers toHeaders(Map<String, String> map) {
        return Headers.of(map);
    }

    static Map<String, String> toMap(Headers headers) {
        Map<String, String> map = new HashMap<>();
        for (String name : headers.names()) {
            map.put(name, headers.get(name));
        }
        return map;
    }

    static InputStream toStream(String text) {
        return new ByteArrayInputStream(text.getBytes(Charset.forName("UTF-8")));
    }

    static MediaType parseMediaType(String contentType) {
        MediaType type = contentType == null ? null : MediaType.parse(contentType);
        return type != null ? type : MediaType.parse("text/html; charset=UTF-8");
    }

    static SourceData getSource(CacheStore cache, Key key) {
        return cache == null ? null : cache.get(key);
    }

    static InputStream getInputStream(ISourceData data) {
        return data == null || data.getBody() == null ? null : Okio.buffer(data.getBody()).inputStream();
    }

    static WebResourceResponse newResponse(ISourceData data) {
        if (data == null) {
            return null;
        }
        WebResourceResponse response = new WebResourceResponse(data.getMimeType(), data.getEncodeType(),
                getInputStream(data));
        Map<String, String> headers = new HashMap<>(data.getHeaders());
        headers.remove("fetch_url");
        headers.remove("fetch_tag");
        response.setResponseHeaders(headers);
        return response;
    }
}

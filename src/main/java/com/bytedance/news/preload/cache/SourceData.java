/*
 * Holds one cached response: headers as a JSON string, the body as an Okio Source, its key and the
 * request user agent. Headers are parsed lazily with Gson and cached, and the content type is
 * derived from them, defaulting to text/html with UTF-8. writeBody, writeMeta and writeUserAgent
 * each stream one part into a sink and close that sink. writeBody also closes the body and reports
 * the byte count to PreloadMonitor. The body can be read only once; clone buffers it in memory so
 * that both this object and the copy stay readable.
 */
package com.bytedance.news.preload.cache;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.news.preload.cache.api.ISourceData;
import com.bytedance.news.preload.cache.api.Key;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;
import okio.Source;

public class SourceData implements ISourceData, Cloneable {
    /**
     * Filled lazily from headersJson by getHeaders and reset to null by setHeaders.
     */
    private HashMap<String, String> parsedHeaders;
    private String userAgent;

    private String headersJson;
    private Source body;

    private Key key;
    /**
     * Cached by the first getContentType call; setHeaders does not reset it, so the type derived
     * on that first call is kept.
     */
    private MediaType contentType;


    public SourceData(String headersJson, Source body, Key key, String userAgent) {
        this.headersJson = headersJson;
        this.body = body;
        this.key = key;
        this.userAgent = userAgent;
    }


    /**
     * The user agent stays null here, and writeUserAgent then writes a single space.
     */
    public SourceData(String headersJson, Source body, Key key) {
        this.headersJson = headersJson;
        this.body = body;
        this.key = key;
    }

    /**
     * The network type is read at write time. The fetch_url and fetch_tag headers may be absent,
     * in which case null is passed.
     */
    private void reportWrite(Map<String, String> headers, long length) {
        int netType = NetworkHelper.NetworkUtils.getNetworkType(TTPreload.getInstance().getContext()).getValue();
        String fetchUrl = headers.get("fetch_url");
        String fetchTag = headers.get("fetch_tag");
        PreloadMonitor.notifyFlows(new PreloadRecord2(netType, length, fetchUrl, fetchTag));
    }


    @Override
    public SourceData clone() {
        try {
            // Reads the whole body into memory, then gives this object a fresh stream over the
            // same bytes so it can still be read.
            byte[] bytes = Okio.buffer(body).readByteArray();
            body.close();
            body = Okio.source(new ByteArrayInputStream(bytes));
            // An empty body returns null, but this object's body has already been replaced.
            if (bytes.length == 0) {
                return null;
            }
            return new SourceData(headersJson, Okio.source(new ByteArrayInputStream(bytes)), key, userAgent);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void close() {
        KeyBuilder.closeQuietly(body);
    }

    @Override
    public Source getBody() {
        return body;
    }

    public MediaType getContentType() {
        if (contentType == null) {
            // The lookup tries only "Content-Type" and then "content-type"; any other casing, or
            // no headers at all, falls back to this default.
            String str = "text/html; charset=UTF-8";
            if (getHeaders() != null) {
                if (getHeaders().containsKey("Content-Type")) {
                    str = getHeaders().get("Content-Type");
                } else {
                    str = getHeaders().containsKey("content-type") ? getHeaders().get("content-type") : "text/html; charset=UTF-8";
                }
            }
            contentType = KeyBuilder.parseMediaType(str);
        }
        return contentType;
    }

    @Override
    public String getEncodeType() {
        // For example, "text/html; charset=UTF-8" yields "UTF-8".
        Charset charset = getContentType().charset();
        // null when the content type carries no charset
        if (charset != null) {
            return charset.toString();
        } else {
            return null;
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        // When the JSON is empty or fails to parse, parsedHeaders stays null and becomes the
        // cached empty map below, so the JSON is not parsed again until setHeaders.
        if (parsedHeaders == null && !TextUtils.isEmpty(headersJson)) {
            if (TTPreload.debugEnabled) {
                Log.d("SourceData", "header str = " + headersJson);
            }

            try {
                Gson gson = new Gson();
                parsedHeaders = gson.fromJson(headersJson, new TypeToken<HashMap<String, String>>() {
                }.getType());
            } catch (Exception e) {
                Log.e("SourceData", "parse header fail,  str = " + headersJson);
            }

            if (TTPreload.debugEnabled) {
                Log.d("SourceData", "header size = " + (parsedHeaders == null ? 0 : parsedHeaders.size()));
            }
        }
        if (parsedHeaders == null) {
            parsedHeaders = new HashMap<>();
        }
        return parsedHeaders;
    }

    @Override
    public Key getKey() {
        return key;
    }

    @Override
    public String getMimeType() {
        MediaType mediaType = getContentType();
        // Parameters are dropped: "text/html; charset=UTF-8" gives "text/html".
        return mediaType.type() + "/" + mediaType.subtype();
    }

    @Override
    public String getRequestUserAgent() {
        return userAgent;
    }


    public void setHeaders(String headers) {
        headersJson = headers;
        //reset
        parsedHeaders = null;
    }

    public void setRequestUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public boolean writeBody(Sink sink) {
        boolean res = false;
        try {
            BufferedSink bufferedSink = Okio.buffer(sink);
            // Drains the body to its end; the returned count is what gets reported.
            long writeAllCount = bufferedSink.writeAll(body);
            bufferedSink.flush();
            if (TTPreload.debugEnabled) {
                Log.d("SourceData", key.toString() + " write length = " + writeAllCount);
            }
            res = true;
            // The report is made only after a successful flush; on an IOException the method
            // returns false without reporting.
            reportWrite(getHeaders(), writeAllCount);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whatever the outcome, so the body cannot be written a second
            // time.
            KeyBuilder.closeQuietly(sink);
            KeyBuilder.closeQuietly(body);
        }
        return res;
    }

    public boolean writeMeta(Sink sink) {
        try {
            BufferedSink bufferedSink = Okio.buffer(sink);
            if (TTPreload.debugEnabled) {
                Log.d("SourceData", "write sink = " + headersJson);
            }
            bufferedSink.writeUtf8(headersJson);
            bufferedSink.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            KeyBuilder.closeQuietly(sink);
        }
    }

    public boolean writeUserAgent(Sink sink) {
        // A null user agent is stored as a single space, so getRequestUserAgent returns " " after
        // this call.
        if (userAgent == null) {
            userAgent = " ";
        }
        boolean res = false;
        try {
            BufferedSink bufferedSink = Okio.buffer(sink);
            if (TTPreload.debugEnabled) {
                Log.d("SourceData", "write sink = " + userAgent);
            }
            bufferedSink.writeUtf8(userAgent);
            bufferedSink.flush();
            res = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            KeyBuilder.closeQuietly(sink);
        }
        return res;
    }
}

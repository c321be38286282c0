package com.bytedance.news.preload.cache;

import com.bytedance.news.preload.cache.api.Callback;
import com.bytedance.news.preload.cache.api.IPreLoadData;
import com.bytedance.news.preload.cache.api.Key;

import java.util.Map;

/**
 * One preload: a URL (or the URLs of an IPreLoadData) to fetch into the cache under its key. Status: 1 cached,
 * 2 up to date, 3 fetched (to store), 4 to fetch again, 5 template clean-up done.
 */
public class PreloadRequest {
    private final Key key;
    private final String url;
    private final String resType;
    private Priority priority;
    private final Map<String, String> headers;
    private final Callback callback;
    private final IPreLoadData preLoadData;
    private final long cacheTimeMs;
    private final String tag;
    private final int requestFlags;
    private SourceData sourceData;
    private final String userAgent;
    private final Fetcher fetcher;
    private Object extra;
    private volatile int status;

    PreloadRequest(Key key, String url, String resType, Priority priority, Map<String, String> headers,
                   Callback callback, IPreLoadData preLoadData, long cacheTimeMs, String tag, int requestFlags,
                   SourceData sourceData, String userAgent, Fetcher fetcher) {
        this.key = key;
        this.url = url;
        this.resType = resType;
        this.priority = priority == null ? Priority.NORMAL : priority;
        this.headers = headers;
        this.callback = callback;
        this.preLoadData = preLoadData;
        this.cacheTimeMs = cacheTimeMs;
        this.tag = tag;
        this.requestFlags = requestFlags;
        this.sourceData = sourceData;
        this.userAgent = userAgent;
        this.fetcher = fetcher;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Key getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public String getResType() {
        return resType;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Callback getCallback() {
        return callback;
    }

    public IPreLoadData getPreLoadData() {
        return preLoadData;
    }

    public long getCacheTimeMs() {
        return cacheTimeMs;
    }

    public String getTag() {
        return tag;
    }

    public int getRequestFlags() {
        return requestFlags;
    }

    public SourceData getSourceData() {
        return sourceData;
    }

    public void setSourceData(SourceData sourceData) {
        this.sourceData = sourceData;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public Fetcher getFetcher() {
        return fetcher;
    }

    public Object getExtra() {
        return extra;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class Builder {
        private Key key;
        private String url;
        private String resType;
        private Priority priority;
        private Map<String, String> headers;
        private Callback callback;
        private IPreLoadData preLoadData;
        private long cacheTimeMs;
        private String tag;
        private String userAgent;
        private Fetcher fetcher;
        private Object extra;

        public Builder setKey(Key key) {
            this.key = key;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setResType(String resType) {
            this.resType = resType;
            return this;
        }

        public Builder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setPreLoadData(IPreLoadData preLoadData) {
            this.preLoadData = preLoadData;
            return this;
        }

        public Builder setCacheTimeMs(long cacheTimeMs) {
            this.cacheTimeMs = cacheTimeMs;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setFetcher(Fetcher fetcher) {
            this.fetcher = fetcher;
            return this;
        }

        public Builder setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        public PreloadRequest build() {
            PreloadRequest request = new PreloadRequest(key, url, resType, priority, headers, callback, preLoadData,
                    cacheTimeMs, tag, 0, null, userAgent, fetcher);
            request.extra = extra;
            return request;
        }
    }
}

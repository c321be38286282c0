/*
 * PreloadRequest with extra fields for templated and internal requests: a template id, a
 * DataParser, a DataQuery cache strategy and a RequestCacheValidator. Instances can only be made
 * through TemplateRequestBuilder, whose build passes the shared builder fields to the base
 * constructor and then sets the extras. TTPreload uses it for template preloads keyed by a
 * StringKey, for a database cleanup request and for a per-URL cache query.
 */
package com.bytedance.news.preload.cache;

import com.bytedance.news.preload.cache.api.Callback;
import com.bytedance.news.preload.cache.api.DataParser;
import com.bytedance.news.preload.cache.api.Key;
import com.bytedance.news.preload.cache.api.RequestCacheValidator;

import java.util.Map;

class TemplateRequest extends PreloadRequest {

    private String templateId;
    private DataParser dataParser;
    /**
     * Set by TTPreload's clearCache(url) to mode 1 with the CacheStore as callback; template
     * preloads leave it null.
     */
    private DataQuery cacheStrategy;
    private RequestCacheValidator cacheValidator;

    private TemplateRequest(TemplateRequestBuilder builder) {
        // Passes null as the seventh base argument, and passes the builder's requestFlags and
        // sourceData, which have no setters, so they are always 0 and null.
        super(builder.key, builder.url, builder.resType, builder.priority, builder.headers,
                builder.callback, null, builder.cacheTimeMs, builder.tag, builder.requestFlags, builder.sourceData, builder.userAgent, builder.fetcher);
        this.templateId = builder.templateId;
        this.dataParser = builder.dataParser;
        this.cacheStrategy = builder.cacheStrategy;
        this.cacheValidator = builder.cacheValidator;
    }

    /**
     * Every builder field starts unset (null references, 0 for numbers), so callers set only what
     * they need, for example just a key for the cleanup request.
     */
    static TemplateRequestBuilder builder() {
        return new TemplateRequestBuilder();
    }

    String getTemplateId() {
        return templateId;
    }

    DataParser getDataParser() {
        return dataParser;
    }

    DataQuery getCacheStrategy() {
        return cacheStrategy;
    }

    RequestCacheValidator getCacheValidator() {
        return cacheValidator;
    }

    /**
     * Each setter returns the builder for chaining, and each build call creates a new request from
     * the field values at that moment.
     */
    public static final class TemplateRequestBuilder {

        private Key key;
        private String url;
        private String userAgent;
        private String resType;
        private Priority priority;
        private Map<String, String> headers;
        private Callback callback;
        /**
         * Stays 0 unless set; TTPreload's templatePreload passes its own value through without a
         * default.
         */
        private long cacheTimeMs;
        private int requestFlags;
        private String tag;
        private SourceData sourceData;
        private RequestCacheValidator cacheValidator;
        private String templateId;
        private DataParser dataParser;
        private DataQuery cacheStrategy;
        private Fetcher fetcher;

        private TemplateRequestBuilder() {
        }


        public TemplateRequestBuilder setCacheTimeMs(long cacheTimeMs) {
            this.cacheTimeMs = cacheTimeMs;
            return this;
        }

        public TemplateRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public TemplateRequestBuilder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public TemplateRequestBuilder setDataParser(DataParser dataParser) {
            this.dataParser = dataParser;
            return this;
        }

        public TemplateRequestBuilder setKey(Key key) {
            this.key = key;
            return this;
        }

        public TemplateRequestBuilder setCacheValidator(RequestCacheValidator cacheValidator) {
            this.cacheValidator = cacheValidator;
            return this;
        }

        public TemplateRequestBuilder setFetcher(Fetcher fetcher) {
            this.fetcher = fetcher;
            return this;
        }

        public TemplateRequestBuilder setCacheStrategy(DataQuery cacheStrategy) {
            this.cacheStrategy = cacheStrategy;
            return this;
        }

        public TemplateRequestBuilder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * Declared as returning PreloadRequest, so code that needs getTemplateId or getDataParser
         * must cast the result back to TemplateRequest.
         */
        public PreloadRequest build() {
            return new TemplateRequest(this);
        }

        public TemplateRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public TemplateRequestBuilder setResType(String resType) {
            this.resType = resType;
            return this;
        }

        public TemplateRequestBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public TemplateRequestBuilder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public TemplateRequestBuilder setTemplateId(String templateId) {
            this.templateId = templateId;
            return this;
        }
    }
}

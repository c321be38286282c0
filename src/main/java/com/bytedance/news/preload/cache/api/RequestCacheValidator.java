package com.bytedance.news.preload.cache.api;

/** Whether a cached answer may still serve a request. */
public interface RequestCacheValidator {
    boolean isValid(String url, long cachedAtMs);
}

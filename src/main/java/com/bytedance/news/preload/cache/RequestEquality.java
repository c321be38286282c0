package com.bytedance.news.preload.cache;

import android.text.TextUtils;

/** Whether the cache already answers a request: the entry is there, young enough and was fetched with its UA. */
class RequestEquality {
    private RequestEquality() {
    }

    static boolean isCached(PreloadRequest request, CacheStore cache) {
        return request.getKey() != null && cache.contains(request.getKey());
    }

    static boolean isUpToDate(CacheStore cache, PreloadRequest request) {
        long cachedAt = cache.lastModified(request.getKey());
        return request.getCacheTimeMs() <= 0 || System.currentTimeMillis() - cachedAt < request.getCacheTimeMs();
    }

    static boolean checkRequest(PreloadRequest request, CacheStore cache) {
        return isCached(request, cache);
    }

    static boolean checkCache(CacheStore cache, PreloadRequest request) {
        if (!isUpToDate(cache, request)) {
            return false;
        }
        String cachedUa = cache.getUserAgent(request.getKey());
        return TextUtils.isEmpty(request.getUserAgent()) || cachedUa == null
                || request.getUserAgent().trim().equals(cachedUa.trim());
    }
}

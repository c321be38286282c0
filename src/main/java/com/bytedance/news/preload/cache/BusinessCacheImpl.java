package com.bytedance.news.preload.cache;

import com.bytedance.news.preload.cache.api.IBusinessCache;
import com.bytedance.news.preload.cache.api.ISourceData;

class BusinessCacheImpl implements IBusinessCache {
    private final PreloadDispatcher dispatcher;
    private final CacheStore cache;

    BusinessCacheImpl(PreloadDispatcher dispatcher, CacheStore cache) {
        this.dispatcher = dispatcher;
        this.cache = cache;
    }

    @Override
    public ISourceData get(String url) {
        return cache.get(new UrlKey(url));
    }

    @Override
    public boolean contains(String url) {
        return cache.contains(new UrlKey(url));
    }

    @Override
    public void remove(String url) {
        dispatcher.postCancel(PreloadRequest.newBuilder().setUrl(url).setKey(new UrlKey(url)).build());
        cache.remove(new UrlKey(url));
    }
}

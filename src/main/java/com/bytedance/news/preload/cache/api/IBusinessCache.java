package com.bytedance.news.preload.cache.api;

/** The preload cache as a business sees it: a cached page by its URL. */
public interface IBusinessCache {
    ISourceData get(String url);

    boolean contains(String url);

    void remove(String url);
}

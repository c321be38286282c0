/*
 * Three cache states; SourceWithCacheState starts at CACHE_NONE until it is set otherwise.
 */
package com.bytedance.news.preload.cache;

public enum CacheState {
    CACHE_NONE,
    CACHE_EXPIRED,
    CACHE_GET
}

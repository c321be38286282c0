/*
 * Mutable holder that pairs a result string with a cache state, starting with a null result and
 * CACHE_NONE until the setters change them.
 */
package com.bytedance.news.preload.cache;

final public class SourceWithCacheState {

    private String sourceResult = null;
    private CacheState cacheState = CacheState.CACHE_NONE;

    public CacheState getCacheState() {
        return cacheState;
    }

    public String getSourceResult() {
        return sourceResult;
    }

    public void setCacheState(CacheState cacheState) {
        this.cacheState = cacheState;
    }

    public void setSourceResult(String sourceResult) {
        this.sourceResult = sourceResult;
    }

}

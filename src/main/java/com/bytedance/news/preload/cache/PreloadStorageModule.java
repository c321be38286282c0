/*
 * Adapts a CacheStore to ITTStorageModule: every size query reports the whole cache's getSize(),
 * and clearing empties the whole cache. The path given at construction is the only key in the
 * returned size maps.
 */
package com.bytedance.news.preload.cache;

import android.text.TextUtils;

import com.bytedance.news.preload.cache.api.ITTStorageModule;

import java.util.HashMap;
import java.util.Map;

class PreloadStorageModule implements ITTStorageModule {

    private CacheStore cache;
    private String path;

    PreloadStorageModule(CacheStore cache, String path) {
        this.cache = cache;
        this.path = path;
    }

    @Override
    public long clearStorage() {
        // The size is read before clear so that the return value is what was freed; reading it
        // afterwards would give the size after clearing.
        long clearedSize = cache.getSize();
        cache.clear();
        return clearedSize;
    }

    @Override
    public Map<String, Long> getCouldClearedBusinessSizeAndPath() {
        // An empty or null path, as when no cache directory was found, gives null rather than an
        // empty map.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Map<String, Long> sizeAndPath = new HashMap<>();
        sizeAndPath.put(path, cache.getSize());
        return sizeAndPath;
    }

    @Override
    public long getCouldClearedSize() {
        return cache.getSize();
    }

    @Override
    public String getModuleTag() {
        return "TTPreload";
    }

    @Override
    public Map<String, Long> getTotalBusinessSizeAndPath() {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Map<String, Long> sizeAndPath = new HashMap<>();
        sizeAndPath.put(path, cache.getSize());
        return sizeAndPath;
    }

    @Override
    public long getTotalOccupiedSize() {
        return cache.getSize();
    }
}

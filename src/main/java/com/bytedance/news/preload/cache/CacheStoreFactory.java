package com.bytedance.news.preload.cache;

import java.io.File;

class CacheStoreFactory {
    private CacheStoreFactory() {
    }

    static CacheStore create(File dir, long maxSize) {
        return new CacheStore(dir, maxSize);
    }
}

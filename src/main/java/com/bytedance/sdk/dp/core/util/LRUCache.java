package com.bytedance.sdk.dp.core.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most {@code maxSize} entries, dropping the least recently used.
 */
public class LRUCache<K, V> extends LinkedHashMap<K, V> {
    private final int mMaxSize;

    public LRUCache(int maxSize) {
        super(16, 0.75f, true);
        mMaxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > mMaxSize;
    }
}

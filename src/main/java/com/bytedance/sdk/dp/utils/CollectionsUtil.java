package com.bytedance.sdk.dp.utils;

import java.util.Map;

public class CollectionsUtil {

    /**
     * Puts the value under the key unless the value is null.
     */
    public static <K, V> void applyWhenNotNull(K key, V value, Map<K, V> map) {
        if (value != null && map != null) {
            map.put(key, value);
        }
    }
}

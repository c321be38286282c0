/*
 * Keeps static preload bookkeeping: a set of keys marked as served from cache, a list of listeners
 * told about each preload record, and a per-key byte tally split into Wi-Fi and other networks.
 * SourceData.writeBody reaches notifyFlows through reportWrite, which passes one record to each
 * registered listener. collectPreloadInfo registers the listener that fills the tally, so records
 * sent before that call are not counted. getCollectPreloadInfo returns copies of the totals, and
 * clearCollectPreloadInfo empties them.
 */
package com.bytedance.news.preload.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PreloadMonitor {

    /**
     * Guarded by its own monitor in setFromCache, isFromCache and finish; a key stays marked until
     * finish removes it.
     */
    private static final Set<String> fromCacheKeys = new HashSet<>();
    /**
     * Listeners are called in the order they were registered.
     */
    private static final List<PreloadFlow> preloadFlows = new ArrayList<>();
    /**
     * For each key, first holds non-Wi-Fi bytes and second holds Wi-Fi bytes.
     */
    private static Map<String, Pair2<Long, Long>> preloadInfo = new ConcurrentHashMap<>();

    static void notifyFlows(PreloadRecord2 record) {
        for (PreloadFlow flow : preloadFlows) {
            flow.onPreload(record);
        }
    }

    public static void clearCollectPreloadInfo() {
        preloadInfo.clear();
    }

    public static void collectPreloadInfo() {
        // Each call adds another listener, so calling this twice counts every record's bytes
        // twice.
        registerPreloadFlow(new PreloadMonitor.PreloadFlow() {
            @Override
            public void onPreload(PreloadRecord2 record) {
                Pair2<Long, Long> longPair2 = preloadInfo.get(record.key);
                // A new key starts at (0, 0). The pair is changed in place and then put back; for
                // example, a 500-byte Wi-Fi record followed by a 200-byte mobile record gives
                // (200, 500).
                if (longPair2 == null) {
                    longPair2 = new Pair2<>(0L, 0L);
                }
                // Any network type other than WIFI, including an unknown one, is counted under
                // first.
                if (record.networkType == NetworkHelper.NetworkUtils.NetworkType.WIFI.getValue()) {
                    longPair2.second += record.bytes;
                } else {
                    longPair2.first += record.bytes;
                }
                preloadInfo.put(record.key, longPair2);
            }

        });
    }

    public static void finish(String key) {
        synchronized (fromCacheKeys) {
            fromCacheKeys.remove(key);
        }
    }

    /**
     * 收集预加载的信息
     *
     * @return Pair2 中 first 元素为非无线网络预加载的流量 以 bytes 为单位， second 元素为无线的网络进行预加载的文件大小
     */

    public static Map<String, Pair2<Long, Long>> getCollectPreloadInfo() {
        // A key removed between iteration and get is skipped by the null check.
        Iterator<String> stringIterator = preloadInfo.keySet().iterator();
        Map<String, Pair2<Long, Long>> loadInfoMap = new HashMap<>();
        synchronized (PreloadMonitor.class) {
            while (stringIterator.hasNext()) {
                String key = stringIterator.next();
                Pair2<Long, Long> value = preloadInfo.get(key);
                if (value != null) {
                    // Copies each pair, so the caller does not see later in-place updates made by
                    // the listener.
                    loadInfoMap.put(key, Pair2.of(value.first, value.second));
                }
            }
        }
        return loadInfoMap;
    }

    public static boolean isFromCache(String key) {
        synchronized (fromCacheKeys) {
            return fromCacheKeys.contains(key);
        }
    }

    public static void registerPreloadFlow(PreloadFlow flow) {
        preloadFlows.add(flow);
    }

    public static void setFromCache(String key) {
        synchronized (fromCacheKeys) {
            fromCacheKeys.add(key);
        }
    }

    public static void unregisterPreloadFlow(PreloadFlow flow) {
        preloadFlows.remove(flow);
    }

    public interface PreloadFlow {
        void onPreload(PreloadRecord2 record);
    }

}

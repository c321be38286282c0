package com.bytedance.news.preload.cache.api;

import java.util.Map;

public interface ITTStorageModule {
    long clearStorage();

    Map<String, Long> getCouldClearedBusinessSizeAndPath();

    long getCouldClearedSize();

    String getModuleTag();

    Map<String, Long> getTotalBusinessSizeAndPath();

    long getTotalOccupiedSize();
}

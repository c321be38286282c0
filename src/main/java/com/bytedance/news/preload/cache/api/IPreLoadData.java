package com.bytedance.news.preload.cache.api;

import java.util.List;

public interface IPreLoadData {
    List<String> getUrls();
}

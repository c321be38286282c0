package com.bytedance.news.preload.cache.api;

public interface Callback {
    void onSuccess(String url);

    void onFail(String url);
}

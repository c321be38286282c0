package com.bytedance.news.preload.cache.api;

/** Turns a fetched template body into the data that is kept for it. */
public interface DataParser {
    String parse(String body);
}

package com.bytedance.news.preload.cache;

/** Bytes preloaded for one URL (key) and on which network. */
public class PreloadRecord2 {
    public final int networkType;
    public final long bytes;
    public final String key;
    public final String tag;

    public PreloadRecord2(int networkType, long bytes, String key, String tag) {
        this.networkType = networkType;
        this.bytes = bytes;
        this.key = key;
        this.tag = tag;
    }
}

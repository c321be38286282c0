/*
 * Cache key for a URL that ignores the fragment: equality, hash and digest bytes come from the URL
 * cut at its last '#', while toString returns the full URL.
 */
package com.bytedance.news.preload.cache;

import com.bytedance.news.preload.cache.api.Key;

import java.security.MessageDigest;

class UrlKey implements Key {
    private String cacheKey;
    private String url;

    private int hash;
    private volatile byte[] bytes;

    UrlKey(String url) {
        this.url = url;
        // The fragment after the last '#' is not part of the cache key
        this.cacheKey = url.contains("#") ? url.substring(0, url.lastIndexOf("#"))
                : url;
    }

    private byte[] getKeyBytes() {
        // Encoded once with Key's CHARSET; concurrent first calls may each encode, but they
        // produce equal bytes.
        if (bytes == null) {
            bytes = cacheKey.getBytes(CHARSET);
        }
        return bytes;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UrlKey) {
            UrlKey urlKey = (UrlKey) o;
            // Example: page#a and page#b both reduce to page, so they are equal keys with the same
            // hash and the same digest bytes.
            return cacheKey.equals(urlKey.cacheKey);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            hash = cacheKey.hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        return url;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getKeyBytes());
    }
}

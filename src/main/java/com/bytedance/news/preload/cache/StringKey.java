/*
 * Cache key that uses a given string exactly as it is, with equality, hash and digest bytes all
 * derived from that string.
 */
package com.bytedance.news.preload.cache;

import com.bytedance.news.preload.cache.api.Key;

import java.security.MessageDigest;

class StringKey implements Key {

    private final String key;
    /**
     * Cached lazily in hashCode; a string whose hash is 0 is just recomputed on each call.
     */
    private int hash;
    private volatile byte[] bytes;

    StringKey(String key) {
        this.key = key;
    }

    private byte[] getKeyBytes() {
        // Encoded once with Key's CHARSET; concurrent first calls may each encode, but they
        // produce equal bytes.
        if (bytes == null) {
            bytes = key.getBytes(CHARSET);
        }
        return bytes;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        // Only another StringKey can match, so a UrlKey built from the same text is a different
        // key.
        if (o instanceof StringKey) {
            StringKey urlKey = (StringKey) o;
            return key.equals(urlKey.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            hash = key.hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        return key;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getKeyBytes());

    }
}

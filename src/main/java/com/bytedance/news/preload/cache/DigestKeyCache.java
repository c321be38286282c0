/*
 * Maps a cache Key to the hex form of its SHA-256 digest and memoises up to 1000 results in an
 * LruCache. MessageDigest objects are reused from a pool of at most eight. computeDigest borrows
 * one, feeds the key into it, and hands it back in the finally block.
 */
package com.bytedance.news.preload.cache;

import android.support.v4.util.LruCache;
import android.support.v4.util.Pools;

import com.bytedance.news.preload.cache.api.Key;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class DigestKeyCache {
  /**
   * Acquire and release are wrapped in a private lock because SimplePool does no locking of its
   * own. An empty pool creates a fresh digest. If that creation fails, the null result makes
   * Preconditions throw in computeDigest.
   */
  private Pools.Pool<MessageDigest> digestPool = new Pools.SimplePool<MessageDigest>(8) {
    private final Object lock = new Object();

    public MessageDigest acquireDigest() {
      synchronized (lock) {
        MessageDigest messageDigest = super.acquire();
        if (messageDigest == null) {
          try {
            messageDigest = MessageDigest.getInstance("SHA-256");
          } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
          }
        }
        return messageDigest;
      }

    }

    public boolean releaseDigest(MessageDigest instance) {
      synchronized (lock) {
        return super.release(instance);
      }
    }

    @Override
    public MessageDigest acquire() {
      return acquireDigest();
    }

    @Override
    public boolean release(MessageDigest instance) {
      return releaseDigest(instance);
    }
  };

  private final LruCache<Key, String> keyCache = new LruCache<>(1000);

  private String computeDigest(Key key) {
    MessageDigest messageDigest = Preconditions.requireNonNull(this.digestPool.acquire());

    try {
      key.updateDiskCacheKey(messageDigest);
      return KeyBuilder.bytesToHex(messageDigest.digest());
    } finally {
      this.digestPool.release(messageDigest);
    }
  }

  String getKey(Key key) {
    String safeKey;
    // The cache lock is not held while hashing, so two threads that miss on the same key may both
    // compute it. The later put just stores an equal value.
    synchronized (this.keyCache) {
      safeKey = this.keyCache.get(key);
    }

    if (safeKey == null) {
      safeKey = this.computeDigest(key);
    }

    synchronized (this.keyCache) {
      this.keyCache.put(key, safeKey);
      return safeKey;
    }
  }
}

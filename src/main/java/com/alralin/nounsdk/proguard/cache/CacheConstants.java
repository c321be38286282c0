/*
 * Default record cap, used when no max_cache value is configured.
 */
package com.alralin.nounsdk.proguard.cache;

public class CacheConstants {
  public static int defaultMaxCount = 30;
}

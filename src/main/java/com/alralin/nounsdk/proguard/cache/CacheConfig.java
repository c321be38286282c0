/*
 * Reads the record cap from the registered JsonSource's JSON under max_cache, falling back to the
 * default count when there is no JSON or no value.
 */
package com.alralin.nounsdk.proguard.cache;

import com.alralin.nounsdk.proguard.jsonapi.JsonSource;
import com.alralin.nounsdk.proguard.service2.ServiceRegistry;

import org.json.JSONObject;

public class CacheConfig {
  public static String maxCacheKey = "max_cache";

  public static int getMaxCache() {
    JSONObject json = ServiceRegistry.get(JsonSource.class).getJson();
    int count = CacheConstants.defaultMaxCount;
    if (json != null) {
      count = json.optInt(maxCacheKey, CacheConstants.defaultMaxCount);
    }
    // Negative values clamp to zero, so max_cache of -3 yields 0.
    if (count < 0) {
      count = 0;
    }
    return count;
  }

}

/*
 * Service supplying a JSON object, which CacheConfig reads for max_cache.
 */
package com.alralin.nounsdk.proguard.jsonapi;

import org.json.JSONObject;

public interface JsonSource extends Marker {
  JSONObject getJson();
}

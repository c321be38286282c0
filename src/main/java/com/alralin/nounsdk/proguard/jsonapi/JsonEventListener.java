/*
 * Receives a named event with its JSON payload, and can be registered as a Marker.
 */
package com.alralin.nounsdk.proguard.jsonapi;

import org.json.JSONObject;

public interface JsonEventListener extends Marker {
  void onJsonEvent(String event, JSONObject value);
}

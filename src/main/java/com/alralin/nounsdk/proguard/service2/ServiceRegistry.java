/*
 * Static map from an interface class to one Marker implementation. register ignores null services
 * and replaces earlier ones, and get returns null when nothing is registered.
 */
package com.alralin.nounsdk.proguard.service2;

import com.alralin.nounsdk.proguard.jsonapi.Marker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceRegistry {
  private static Map<Class, Marker> services = new ConcurrentHashMap<Class, Marker>();
  public static <T extends Marker> void register(Class<T> type, Marker service) {
    if (service != null) {
      services.put(type, service);
    }
  }

  public static <T extends Marker> T get(Class<T> type) {
    return (T) services.get(type);
  }
}

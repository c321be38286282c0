package com.bytedance.ug.sdk.luckycat.api.utils;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final Map<Class<?>, Map<String, Object>> namedServices = new HashMap<>();
    private final Map<Class<?>, Object> defaultServices = new HashMap<>();

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized <T> void registerService(Class<T> clazz, T service) {
        if (clazz != null && service != null) {
            services.put(clazz, service);
        }
    }

    public synchronized <T> void registerService(Class<T> clazz, String name, T service) {
        if (clazz == null || service == null) {
            return;
        }
        Map<String, Object> map = namedServices.get(clazz);
        if (map == null) {
            map = new HashMap<>();
            namedServices.put(clazz, map);
        }
        map.put(name, service);
    }

    public synchronized <T> void registerDefaultService(Class<T> clazz, T service) {
        if (clazz != null && service != null) {
            defaultServices.put(clazz, service);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            service = defaultServices.get(clazz);
        }
        return (T) service;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> clazz, String name) {
        Map<String, Object> map = namedServices.get(clazz);
        Object service = map != null ? map.get(name) : null;
        if (service == null) {
            return getService(clazz);
        }
        return (T) service;
    }

    private static class Holder {
        private static final ServiceManager INSTANCE = new ServiceManager();
    }
}

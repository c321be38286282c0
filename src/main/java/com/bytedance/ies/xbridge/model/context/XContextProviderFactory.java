package com.bytedance.ies.xbridge.model.context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class XContextProviderFactory {
    private final Map<Class<?>, Object> holders = new HashMap<>();
    private final Map<Class<?>, WeakReference<Object>> weakHolders = new HashMap<>();

    public <T> void registerHolder(Class<T> clazz, T instance) {
        if (clazz != null && instance != null) {
            holders.put(clazz, instance);
        }
    }

    public <T> void registerWeakHolder(Class<T> clazz, T instance) {
        if (clazz != null && instance != null) {
            weakHolders.put(clazz, new WeakReference<Object>(instance));
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T provideInstance(Class<T> clazz) {
        Object instance = holders.get(clazz);
        if (instance == null) {
            WeakReference<Object> ref = weakHolders.get(clazz);
            instance = ref != null ? ref.get() : null;
        }
        return (T) instance;
    }

    public void merge(XContextProviderFactory other) {
        if (other == null || other == this) {
            return;
        }
        holders.putAll(other.holders);
        weakHolders.putAll(other.weakHolders);
    }
}

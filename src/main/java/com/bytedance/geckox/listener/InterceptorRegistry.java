package com.bytedance.geckox.listener;

import com.bytedance.pipeline.listener.BaseInterceptorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Listeners that every update chain attaches to the interceptor class they are registered for. */
public class InterceptorRegistry {
    private static final Map<Class<?>, List<BaseInterceptorListener>> LISTENERS = new HashMap<>();

    public static synchronized void register(Class<?> interceptor, BaseInterceptorListener listener) {
        List<BaseInterceptorListener> list = LISTENERS.get(interceptor);
        if (list == null) {
            list = new ArrayList<>();
            LISTENERS.put(interceptor, list);
        }
        list.add(listener);
    }

    public static synchronized Map<Class<?>, List<BaseInterceptorListener>> getListeners() {
        Map<Class<?>, List<BaseInterceptorListener>> copy = new HashMap<>();
        for (Map.Entry<Class<?>, List<BaseInterceptorListener>> e : LISTENERS.entrySet()) {
            copy.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return copy;
    }
}

package com.volcengine.onekit;

import com.volcengine.onekit.component.Component;
import com.volcengine.onekit.component.ComponentRegistrar;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OneKitApp {
    public static final OneKitApp INSTANCE = new OneKitApp();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private OneKitApp() {
    }

    public void register(ComponentRegistrar registrar) {
        for (Component component : registrar.getComponents()) {
            services.put(component.getType(), component.getInstance());
        }
    }

    public <T> T get(Class<T> type) {
        return type.cast(services.get(type));
    }
}

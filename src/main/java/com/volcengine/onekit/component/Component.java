package com.volcengine.onekit.component;

public final class Component {
    private final Class<?> type;
    private final Object instance;

    private Component(Class<?> type, Object instance) {
        this.type = type;
        this.instance = instance;
    }

    public static <T> Component of(Class<T> type, T instance) {
        return new Component(type, instance);
    }

    public Class<?> getType() {
        return type;
    }

    public Object getInstance() {
        return instance;
    }
}

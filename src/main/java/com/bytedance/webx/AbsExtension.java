package com.bytedance.webx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An extension of an extendable object (a container, its client): created on it through a CreateHelper, it adds
 * listeners to the extendable's events.
 */
public abstract class AbsExtension<T> implements IExtension {
    public static AbsExtension.CreateHelper sCreateHelper;

    private T extendable;

    public void onCreateExtendable(CreateHelper createHelper) {
    }

    public void afterCreateExtendable() {
    }

    public void onDestroyExtendable() {
    }

    public T getExtendable() {
        return extendable;
    }

    /** Adds {@code listener} to the extendable's listeners of {@code event}. */
    protected void register(String event, Object listener) {
        if (extendable instanceof ListenerHost) {
            ((ListenerHost) extendable).addListener(event, listener);
        }
    }

    /** Binds this extension to {@code target} and sets it up. */
    public void attach(Object target) {
        extendable = (T) target;
        sCreateHelper = new CreateHelper();
        ExtensionLifecycle.setupExtension(this);
    }

    public class CreateHelper {
        public T getExtendable() {
            return extendable;
        }

        public void bindExtension(Object target, AbsExtension<?> extension) {
            extension.attach(target);
        }
    }

    /** An object that extensions add event listeners to. */
    public interface ListenerHost {
        void addListener(String event, Object listener);
    }

    public static class Extendable implements ListenerHost {
        private final Map<String, List<Object>> listeners = new HashMap<>();

        @Override
        public synchronized void addListener(String event, Object listener) {
            List<Object> list = listeners.get(event);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(event, list);
            }
            list.add(listener);
        }

        public synchronized List<Object> getListeners(String event) {
            List<Object> list = listeners.get(event);
            return list == null ? new ArrayList<Object>() : new ArrayList<>(list);
        }
    }
}

package com.bytedance.ies.xbridge.event;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.XReadableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventCenter {
    private static final Map<String, Subscriber> SUBSCRIBERS = new HashMap<>();

    private EventCenter() {
    }

    public static synchronized void subscribe(String containerId, String eventName, XBridgeMethod.JsEventDelegate delegate) {
        if (containerId == null || eventName == null || delegate == null) {
            return;
        }
        Subscriber subscriber = SUBSCRIBERS.get(containerId);
        if (subscriber == null) {
            subscriber = new Subscriber(delegate);
            SUBSCRIBERS.put(containerId, subscriber);
        }
        subscriber.delegate = delegate;
        subscriber.events.add(eventName);
    }

    public static synchronized void unsubscribe(String containerId, String eventName) {
        Subscriber subscriber = SUBSCRIBERS.get(containerId);
        if (subscriber != null) {
            subscriber.events.remove(eventName);
        }
    }

    public static void publish(String eventName, XReadableMap params) {
        List<XBridgeMethod.JsEventDelegate> targets = new ArrayList<>();
        synchronized (EventCenter.class) {
            for (Subscriber subscriber : SUBSCRIBERS.values()) {
                if (subscriber.events.contains(eventName)) {
                    targets.add(subscriber.delegate);
                }
            }
        }
        for (XBridgeMethod.JsEventDelegate delegate : targets) {
            delegate.sendJsEvent(eventName, params);
        }
    }

    public static void enqueueEvent(Event event) {
        if (event != null) {
            publish(event.getEventName(), event.getParams());
        }
    }

    public static synchronized void release(String containerId) {
        SUBSCRIBERS.remove(containerId);
    }

    private static class Subscriber {
        private final Set<String> events = new HashSet<>();
        private XBridgeMethod.JsEventDelegate delegate;

        Subscriber(XBridgeMethod.JsEventDelegate delegate) {
            this.delegate = delegate;
        }
    }
}

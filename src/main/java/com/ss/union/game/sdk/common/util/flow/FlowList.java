package com.ss.union.game.sdk.common.util.flow;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its items one after the other: an item starts when the one before it has called finish().
 */
public class FlowList {

    public interface FlowListener {
        void onItemStart(FlowItem item);

        void onItemFinish(FlowItem item);

        void onFinish();
    }

    public static class FlowListenerAdapter implements FlowListener {
        @Override
        public void onItemStart(FlowItem item) {
        }

        @Override
        public void onItemFinish(FlowItem item) {
        }

        @Override
        public void onFinish() {
        }
    }

    private final List<FlowItem> items = new ArrayList<>();
    private final List<FlowListener> listeners = new ArrayList<>();
    private int current = -1;

    public FlowList then(FlowItem item) {
        if (item != null) {
            item.attach(this);
            items.add(item);
        }
        return this;
    }

    public FlowList register(FlowListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    public void start() {
        synchronized (this) {
            if (current >= 0) {
                return;
            }
        }
        next();
    }

    void onItemFinished(FlowItem item) {
        synchronized (this) {
            if (current < 0 || current >= items.size() || items.get(current) != item) {
                return;
            }
        }
        for (FlowListener listener : listeners) {
            listener.onItemFinish(item);
        }
        next();
    }

    private void next() {
        FlowItem item;
        synchronized (this) {
            current++;
            item = current < items.size() ? items.get(current) : null;
        }
        if (item == null) {
            for (FlowListener listener : listeners) {
                listener.onFinish();
            }
            return;
        }
        for (FlowListener listener : listeners) {
            listener.onItemStart(item);
        }
        item.doIt();
    }
}

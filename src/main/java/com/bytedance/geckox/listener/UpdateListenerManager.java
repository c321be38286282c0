package com.bytedance.geckox.listener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Listeners of one (access key, channel): of every stage, or of the update's result only. */
public class UpdateListenerManager {
    private static final UpdateListenerManager INSTANCE = new UpdateListenerManager();
    private final Map<String, List<GeckoUpdateListener>> listeners = new HashMap<>();
    private final Map<String, List<GeckoUpdateListener>> updateListeners = new HashMap<>();

    public static UpdateListenerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(String accessKey, String channel, GeckoUpdateListener listener) {
        add(listeners, accessKey, channel, listener);
    }

    public synchronized void addUpdateListener(String accessKey, String channel, GeckoUpdateListener listener) {
        add(updateListeners, accessKey, channel, listener);
    }

    public synchronized void removeListener(String accessKey, String channel, GeckoUpdateListener listener) {
        List<GeckoUpdateListener> list = listeners.get(accessKey + "/" + channel);
        if (list != null) {
            list.remove(listener);
        }
        list = updateListeners.get(accessKey + "/" + channel);
        if (list != null) {
            list.remove(listener);
        }
    }

    public synchronized List<GeckoUpdateListener> getListeners(String accessKey, String channel) {
        List<GeckoUpdateListener> list = listeners.get(accessKey + "/" + channel);
        return list == null ? null : new ArrayList<>(list);
    }

    public synchronized List<GeckoUpdateListener> getUpdateListeners(String accessKey, String channel) {
        List<GeckoUpdateListener> list = updateListeners.get(accessKey + "/" + channel);
        return list == null ? null : new ArrayList<>(list);
    }

    private static void add(Map<String, List<GeckoUpdateListener>> map, String accessKey, String channel,
                            GeckoUpdateListener listener) {
        String key = accessKey + "/" + channel;
        List<GeckoUpdateListener> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        list.add(listener);
    }
}

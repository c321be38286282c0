package com.bytedance.sdk.dp.utils.service;

import com.bytedance.sdk.dp.service.live.DefaultDPLiveService;
import com.bytedance.sdk.dp.service.live.IDPLiveInnerService;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's inner services by interface: a registered one, else the default one.
 */
public class ServiceManager {
    private final Map<Class<?>, Object> mServices = new HashMap<>();
    private final Map<Class<?>, Object> mDefaults = new HashMap<>();

    private ServiceManager() {
        mDefaults.put(IDPLiveInnerService.class, new DefaultDPLiveService());
    }

    public static ServiceManager getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized <T> void registerService(Class<T> clazz, T service) {
        if (clazz != null && service != null) {
            mServices.put(clazz, service);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> clazz) {
        Object service = mServices.get(clazz);
        if (service == null) {
            service = mDefaults.get(clazz);
        }
        return (T) service;
    }

    private static class Holder {
        static final ServiceManager INSTANCE = new ServiceManager();
    }
}

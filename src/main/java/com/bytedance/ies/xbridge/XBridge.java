package com.bytedance.ies.xbridge;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XBridge {
    private static final Map<String, Class<? extends XBridgeMethod>> WEB_METHODS = new LinkedHashMap<>();
    private static final Map<String, Class<? extends XBridgeMethod>> LYNX_METHODS = new LinkedHashMap<>();

    private XBridge() {
    }

    public static void registerMethod(Class<? extends XBridgeMethod> clazz) {
        registerMethod(clazz, XBridgePlatformType.ALL);
    }

    public static synchronized void registerMethod(Class<? extends XBridgeMethod> clazz, XBridgePlatformType type) {
        if (clazz == null) {
            return;
        }
        String name = nameOf(clazz);
        if (name == null) {
            return;
        }
        if (type == XBridgePlatformType.ALL || type == XBridgePlatformType.WEB) {
            WEB_METHODS.put(name, clazz);
        }
        if (type == XBridgePlatformType.ALL || type == XBridgePlatformType.LYNX) {
            LYNX_METHODS.put(name, clazz);
        }
    }

    public static synchronized Class<? extends XBridgeMethod> findMethodClass(XBridgePlatformType type, String name) {
        if (type == XBridgePlatformType.LYNX) {
            return LYNX_METHODS.get(name);
        }
        return WEB_METHODS.get(name);
    }

    public static synchronized Class<? extends XBridgeMethod> findMethodClass(XBridgePlatformType type, String name,
                                                                         String namespace) {
        Class<? extends XBridgeMethod> clazz = findMethodClass(type, name);
        if (clazz == null && type == XBridgePlatformType.ALL) {
            clazz = LYNX_METHODS.get(name);
        }
        return clazz;
    }

    public static synchronized List<Class<? extends XBridgeMethod>> getMethodList(XBridgePlatformType type) {
        return new ArrayList<>(type == XBridgePlatformType.LYNX ? LYNX_METHODS.values() : WEB_METHODS.values());
    }

    public static XBridgeMethod newInstance(Class<? extends XBridgeMethod> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    private static String nameOf(Class<? extends XBridgeMethod> clazz) {
        XBridgeMethod method = newInstance(clazz);
        return method != null ? method.getName() : null;
    }
}

package com.bytedance.sdk.dp.utils;

import java.lang.reflect.Method;

/**
 * Which ad SDK the host ships (Pangle {@code TTAdSdk}, or the Oppo build {@code TTVfSdk}) and its state. The SDK
 * works with either one or none, so they are looked up by name.
 */
public class AdSdkUtils {
    private static final String CLASS_AD_SDK = "com.bytedance.sdk.openadsdk.TTAdSdk";
    private static final String CLASS_VF_SDK = "com.bykv.vk.openvk.TTVfSdk";

    private static Class<?> find(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isAdSdkExist() {
        return find(CLASS_AD_SDK) != null || find(CLASS_VF_SDK) != null;
    }

    public static boolean isOppo() {
        return find(CLASS_AD_SDK) == null && find(CLASS_VF_SDK) != null;
    }

    /**
     * The ad SDK's manager ({@code TTAdSdk.getAdManager()} or {@code TTVfSdk.getVfManager()}), null without one.
     */
    public static Object getManager() {
        try {
            if (isOppo()) {
                Method m = find(CLASS_VF_SDK).getMethod("getVfManager");
                return m.invoke(null);
            }
            Class<?> clazz = find(CLASS_AD_SDK);
            if (clazz == null) {
                return null;
            }
            Method m = clazz.getMethod("getAdManager");
            return m.invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Pangle tells whether its init succeeded ({@code TTAdSdk.isInitSuccess()}); the Oppo build has its manager once
     * it is initialised.
     */
    public static boolean isInitSuccess() {
        try {
            if (isOppo()) {
                return getManager() != null;
            }
            Class<?> clazz = find(CLASS_AD_SDK);
            return clazz != null && Boolean.TRUE.equals(clazz.getMethod("isInitSuccess").invoke(null));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The plug-in build of the ad SDK: its manager can register plug-in packages.
     */
    public static boolean isPluginSdk() {
        Object manager = getManager();
        if (manager == null) {
            return false;
        }
        for (Method m : manager.getClass().getMethods()) {
            if ("register".equals(m.getName()) && m.getParameterTypes().length == 1) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Detects which ad SDK is on the classpath by probing for known classes, and caches the result in
 * a static field. Probes run in priority order: a builder with a useMediation method gives
 * MEDIATION, then OHAYOO, OPEN and OPPO by class presence. The first hit wins.
 */
package com.bytedance.alralin.reward.utils;

import android.util.Log;

import java.lang.reflect.Method;

public class AdTypeUtils {
    private static AdSdkType adSdkType = AdSdkType.NONE;
    public static AdSdkType getAdType() {
        // NONE also marks "not yet checked", so when no SDK is found the probe runs again on every
        // call.
        if (adSdkType == AdSdkType.NONE) {
            adSdkType = checkAdSdkType();
        }
        return adSdkType;
    }

    private static AdSdkType checkAdSdkType() {
        // 穿山甲聚合 sdk
        try {
            // If the builder class exists but has no useMediation method, the loop ends and
            // probing moves on to the next SDK.
            Method[] methods = Class.forName("com.bytedance.sdk.openadsdk.TTAdConfig$Builder").getDeclaredMethods();
            for (Method m : methods) {
                if (m.getName().equals("useMediation")) return AdSdkType.MEDIATION;
            }
        } catch (ClassNotFoundException e) {
            Log.d("AdTypeUtils", "do not use mediation sdk");
        }
        // 欢游 sdk
        try {
            Class.forName("com.ss.union.game.sdk.core.LGSDKCore");
            return AdSdkType.OHAYOO;
        } catch (ClassNotFoundException e) {
            Log.d("AdTypeUtils", "do not use ohayoo sdk");
        }
        // 穿山甲
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            return AdSdkType.OPEN;
        } catch (ClassNotFoundException e) {
            Log.d("AdTypeUtils", "do not use open ad sdk");
        }
        // oppo ad
        try {
            Class.forName("com.bykv.vk.openvk.TTVfNative");
            return AdSdkType.OPPO;
        } catch (ClassNotFoundException e) {
            Log.d("AdTypeUtils", "do not use oppo ad sdk");
            // NONE is returned only when all four probes fail.
            return AdSdkType.NONE;
        }
    }
}

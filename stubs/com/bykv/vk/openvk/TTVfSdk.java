/*
 * Stand-in for the OPPO-channel build of the Pangle ad SDK (com.bykv.vk.openvk, not served by any registry): its
 * entry point, which hands out the one manager.
 */
package com.bykv.vk.openvk;

public final class TTVfSdk {
    static final String TAG = "TTVfSdk";
    private static final TTVfManager MANAGER = new TTVfManager();

    private TTVfSdk() {
    }

    public static TTVfManager getVfManager() {
        return MANAGER;
    }
}

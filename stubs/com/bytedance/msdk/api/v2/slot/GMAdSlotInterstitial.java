/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). An interstitial ad
 * request handed to a custom network adapter.
 */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotInterstitial {
    private final int width;
    private final int height;

    public GMAdSlotInterstitial(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

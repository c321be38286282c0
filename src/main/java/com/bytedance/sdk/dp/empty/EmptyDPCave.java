/*
 * A no-op IDPCave shared as one instance: a() always returns null and b(Map) ignores its argument,
 * so nothing is stored between calls.
 */
package com.bytedance.sdk.dp.empty;

import com.bytedance.sdk.dp.IDPCave;

import java.util.Map;

public class EmptyDPCave implements IDPCave {
    public static EmptyDPCave getInstance() {
        return InnerHolder.instance;
    }

    @Override
    public String a() {
        return null;
    }

    @Override
    public void b(Map<String, String> map) {
    }

    /**
     * The holder class is loaded only when getInstance first reads it, so the single instance is
     * created lazily on that first call.
     */
    private static class InnerHolder {
        private static final EmptyDPCave instance = new EmptyDPCave();
    }
}

package com.bytedance.sdk.dp.core.act;

/**
 * Told when the network changes; the types are {@code NetworkUtils.TYPE_*}.
 */
public interface GRListener {
    void onNetChanged(int prev, int now);
}

package com.bytedance.sdk.dp.core.vod;

import com.bytedance.sdk.dp.core.vod.layerevent.LayerEvent;

/**
 * Told the events that the player's layers raise (31 entered full screen, 32 left it).
 */
public interface ILayerListener {
    void onLayerEvent(LayerEvent event);
}

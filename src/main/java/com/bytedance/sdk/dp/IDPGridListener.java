package com.bytedance.sdk.dp;

import java.util.Map;

/**
 * What the grid page tells the host, beyond the draw page's video events; override the events of interest.
 */
public abstract class IDPGridListener extends IDPDrawListener {

    public void onDPGridItemClick(Map<String, Object> map) {
    }

    public void onDPClientShow(Map<String, Object> map) {
    }

    public void onDPRefreshFinish() {
    }
}

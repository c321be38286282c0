package com.bytedance.sdk.dp;

import java.util.Map;

/**
 * What the draw (vertical video) page tells the host; override the events of interest.
 */
public abstract class IDPDrawListener {

    public void onDPVideoPlay(Map<String, Object> data) {
    }

    public void onDPVideoPause(Map<String, Object> data) {
    }

    public void onDPVideoContinue(Map<String, Object> data) {
    }

    public void onDPVideoCompletion(Map<String, Object> data) {
    }

    public void onDPVideoOver(Map<String, Object> data) {
    }
}

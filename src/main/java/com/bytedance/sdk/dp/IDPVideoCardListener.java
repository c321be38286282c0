package com.bytedance.sdk.dp;

import java.util.Map;

/**
 * What the video card tells the host; the host may give its own dislike view.
 */
public abstract class IDPVideoCardListener extends IDPComponentListener {

    public void onDPItemClick(Map<String, Object> map) {
    }

    public void onDPLSwipeEnter() {
    }

    public DPVideoCardDislikeView getVideoCardDislikeView() {
        return null;
    }
}
